/*
 * Fragment that binds profile settings to a preference store from AppSettings and inflates the
 * profile preference XML, then lets subclasses add preferences described by a PreferenceSpec.
 * buildPreference adds each preference to the screen or to a parent group that must already be in
 * the hierarchy. After adding it, buildPreference applies enabled and visible, and for toggles the
 * checked state and a stored default.
 */
package profile.fragment

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import app.BasePreferenceFragment
import app.TogglePreference
import app.preference.toPreferenceStore
import profile.AppSettings
import profile.PreferenceSpec
import com.raltelio.windowcamera.R

/**
 * PreferenceFragment.
 */
abstract class ProfilePreferenceFragment : BasePreferenceFragment() {
    /**
     * @param [preference] 带有父组件的 Preference.
     * @param [parent] 父组件 PreferenceSpec.
     */
    fun <T> buildPreference(preference: Preference, sp: PreferenceSpec<T>, parent: PreferenceSpec<Unit>? = null) {
        preference.key = sp.key

        val values = sp.valuesProvider()

        // A title of Unit leaves the existing title untouched, while any other value must be a
        // CharSequence or null or the cast throws.
        if (values.title != Unit) {
            preference.title = values.title as CharSequence?
        }

        // A parent whose key is null, or whose key matches no preference, throws, so parents must
        // be built before their children.
        val group = if (parent == null) preferenceScreen as PreferenceGroup else (findPreference(parent.key!!) as PreferenceGroup? ?: throw RuntimeException())

        group.addPreference(preference)

        values.enabled?.let({ preference.isEnabled = it })
        values.visible?.let({ preference.isVisible = it })

        if (preference is TogglePreference) {
            values.checked?.let({
                val state = preference.state
                // Only writes and notifies when the checked state actually differs.
                if (state.checked != it) {
                    state.checked = it
                    state.preference.notifyStateChanged()
                }
            })
            values.default?.let { default ->
                val delegate = preference.state.delegate
                delegate.getPreferences()?.let { preferences ->
                    // Only writes the default when no value is stored yet.
                    val stringKey = delegate.getKey()
                    if (stringKey != null && stringKey !in preferences) {
                        delegate.setValue(default)
                    }
                }
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.apply {
            sharedPreferencesName = AppSettings.preferences().toPreferenceStore()
        }

        setPreferencesFromResource(R.xml.profile_fragment, rootKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
