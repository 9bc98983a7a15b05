/*
 * Links a setting's key to a provider of its mode-dependent values and to a PreferenceDelegate on
 * the profile file. The delegate reads its default from that provider on each use.
 */
package profile

import app.preference.PreferenceDelegate
import app.preference.toPreferenceStore

/**
 * One profile setting: its key, and the values (default, title, enabled, visible, checked) that
 * the current profile mode gives it.
 *
 * @param provider a factory whose invoke returns [PreferenceValues] of T.
 */
class PreferenceSpec<T>(val key: String?, private val provider: () -> Any?) {
    @Suppress("UNCHECKED_CAST")
    fun valuesProvider(): PreferenceValues<T> = provider() as PreferenceValues<T>

    /**
     * The file name comes from AppSettings.preferences(), the same store that AppSettings edits
     * directly.
     */
    private val delegate = PreferenceDelegate(
            getKey = { key },
            getDefaultValue = { valuesProvider().default as T },
            getSharedPreferencesName = { AppSettings.preferences().toPreferenceStore() },
            valueEquals = null
    )

    /**
     * The stored value in the profile's file, or the current mode's default.
     */
    var value: T
        get() = delegate.getValue()
        set(value) = delegate.setValue(value)

    /**
     * A title of Unit keeps the preference's own title; null values leave the preference as it is.
     */
    class PreferenceValues<T>(
            val default: T?,
            val title: Any?,
            val enabled: Boolean?,
            val visible: Boolean?,
            val checked: Boolean?
    ) {
        /**
         * Each set bit of mask (2 for title, 4 enabled, 8 visible, 16 checked) gives that value its default:
         * Unit for the title, null for the others.
         */
        constructor(default: T?, title: Any?, enabled: Boolean?, visible: Boolean?, checked: Boolean?, mask: Int) : this(
                default,
                if (mask and 2 != 0) Unit else title,
                if (mask and 4 != 0) null else enabled,
                if (mask and 8 != 0) null else visible,
                if (mask and 16 != 0) null else checked
        )
    }
}
