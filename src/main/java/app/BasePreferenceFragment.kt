package app

import androidx.preference.PreferenceFragmentCompat

/**
 * The app's base for preference screens.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat()
