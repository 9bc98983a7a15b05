/*
 * Builds the app menu from R.xml.menu_preferences and gives the storage and about entries to
 * PreferenceClickListener, which tells them apart by 0 and 1.
 */
package com.raltelio.windowcamera.menu

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.raltelio.windowcamera.R
import unnamed.PreferenceClickListener

/**
 * The main screen's menu: the storage permission request and About.
 */
class MenuPreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.menu_preferences, rootKey)
        // The !! throws when the XML has no preference with this key.
        findPreference<Preference>("storage")!!.onPreferenceClickListener = PreferenceClickListener(0, this)
        findPreference<Preference>("about")!!.onPreferenceClickListener = PreferenceClickListener(1, this)
    }
}
