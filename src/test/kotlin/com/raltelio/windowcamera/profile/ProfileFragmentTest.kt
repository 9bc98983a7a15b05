/*
 * Tests ProfileFragment, whose screen is built from AppSettings.categories. start optionally
 * writes "profile_mode" into the "<package>_eb" file before the activity exists, so the fragment
 * shows that mode's defaults. Values are read and written in the "<package>_profile" file, where
 * locked rows also store a "<key>_is_locked" true flag. Stored values take priority over defaults,
 * and changes reach AppSettings and its listeners.
 */
package com.raltelio.windowcamera.profile

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SeekBarPreference
import app.TogglePreference
import app.util.ActivityLauncher
import com.raltelio.eb.activity.EBActivity
import com.raltelio.windowcamera.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.AppSettings
import profile.ratio.ProfileRatio

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The profile file that shown and edited values land in.
     */
    private val stored get() = app.getSharedPreferences("${app.packageName}_profile", Context.MODE_PRIVATE)

    private fun start(mode: String? = null): ProfileFragment {
        // commit writes at once, before the fragment reads the mode; the name must be a
        // ProfileMode constant.
        mode?.let { app.getSharedPreferences("${app.packageName}_eb", 0).edit().putString("profile_mode", it).commit() }
        val intent = ActivityLauncher.createEbActivityIntent(app, null, ProfileFragment::class.java)
        return Robolectric.buildActivity(EBActivity::class.java, intent).setup().get()
                .supportFragmentManager.fragments.single() as ProfileFragment
    }

    private fun ProfileFragment.seekBar(key: String) = findPreference<SeekBarPreference>(key)!!
    private fun ProfileFragment.list(key: String) = findPreference<ListPreference>(key)!!
    private fun ProfileFragment.toggle(key: String) = findPreference<TogglePreference>(key)!!

    @Test
    fun listsEverySettingInItsCategoryWithTheDefaultModesDefaults() {
        val fragment = start()
        AppSettings.categories.forEach { (category, specs) ->
            val group = fragment.findPreference<PreferenceCategory>(category.key!!)!!
            // Each category shows exactly its specs' keys, in spec order.
            assertEquals(specs.map { it.key }, (0 until group.preferenceCount).map { group.getPreference(it).key })
        }
        assertEquals(app.getString(R.string.profile_window_alpha), fragment.seekBar("window_alpha").title)
        // DEFAULT gives alpha 100, x 95, y 5 and scale 35.
        assertEquals(listOf(100, 95, 5, 35), listOf("window_alpha", "position_x", "position_y", "scale_percent").map {
            fragment.seekBar(it).value
        })
        // A shown default is also written to the file.
        assertEquals(100, stored.getInt("window_alpha", 0))
        assertEquals("capture", fragment.list("ratio_profile").value)
        assertArrayEquals(ProfileRatio.labels, fragment.list("ratio_profile").entries)
        assertEquals("close_app", fragment.list("long_press_action").value)
        assertTrue(fragment.toggle("border_visible").isChecked)
        assertTrue(stored.getBoolean("border_visible", false))
        assertFalse(fragment.toggle("is_front").isChecked)
        assertTrue(fragment.seekBar("position_x").isEnabled)
        assertTrue(fragment.toggle("landscape").isEnabled)
        // An unlocked row stores no lock flag at all.
        assertFalse(stored.contains("landscape_is_locked"))
        // DEFAULT rows that lock: offsets, margins and is_preview.
        assertFalse(fragment.seekBar("offset_x").isEnabled)
        assertFalse(fragment.toggle("is_preview").isEnabled)
        // A locked row is disabled and stores its flag as true.
        assertTrue(stored.getBoolean("is_preview_is_locked", false))

        fragment.findPreference<Preference>("system_alert_window")!!.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun walkingShowsItsDefaultsAndLocksWhereTheFactoriesSay() {
        // WALKING changes defaults and locks position_x, ratio_profile and landscape, while alpha
        // stays editable.
        val fragment = start("WALKING")
        assertEquals(25, fragment.seekBar("window_alpha").value)
        assertTrue(fragment.seekBar("window_alpha").isEnabled)
        assertEquals(50, fragment.seekBar("position_x").value)
        assertFalse(fragment.seekBar("position_x").isEnabled)
        assertEquals("screen", fragment.list("ratio_profile").value)
        assertFalse(fragment.list("ratio_profile").isEnabled)
        assertEquals("none", fragment.list("single_tap_action").value)
        val landscape = fragment.toggle("landscape")
        // Locked landscape is checked and disabled, and its state agrees.
        assertTrue(landscape.isChecked && !landscape.isEnabled && landscape.state.checked)
        assertTrue(stored.getBoolean("landscape_is_locked", false))
        // The locked default also reaches AppSettings.
        assertTrue(AppSettings.landscape.value)
        assertFalse(fragment.toggle("border_visible").isChecked)
        assertTrue(fragment.toggle("border_visible").isEnabled)
        assertFalse(stored.contains("border_visible_is_locked"))
    }

    @Test
    fun storedValuesStayAndChangesAreStoredForAppSettingsAndItsListeners() {
        // Values stored before start win over the mode's defaults: is_front true, alpha 60.
        stored.edit().putBoolean("is_front", true).putInt("window_alpha", 60).commit()
        val fragment = start()
        assertTrue(fragment.toggle("is_front").isChecked)
        assertEquals(60, fragment.seekBar("window_alpha").value)

        val changed = mutableListOf<String?>()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> changed += key }
        AppSettings.registerListener(listener)
        // Each change reaches the listener in order; the click flips the stored true to false.
        fragment.toggle("is_front").performClick()
        fragment.seekBar("window_alpha").value = 40
        fragment.list("ratio_profile").value = "square"
        assertEquals(listOf("is_front", "window_alpha", "ratio_profile"), changed)
        assertFalse(AppSettings.isFront.value)
        assertEquals(40, AppSettings.windowAlpha.value)
        assertEquals("square", AppSettings.ratioProfile.value)
        // Unregistered so listeners do not carry into other tests.
        AppSettings.unregisterListener(listener)
    }
}
