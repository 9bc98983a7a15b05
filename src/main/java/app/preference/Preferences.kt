/*
 * Two keyed values with defaults: night mode follows the system, and the last update timestamp
 * starts at 0.
 */
package app.preference

import androidx.appcompat.app.AppCompatDelegate

/**
 * The app's own values, kept in the "_eb" file.
 */
object Preferences {
    val nightMode = KeyedPreference("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    val lastUpdateTimestamp = KeyedPreference("last_update_timestamp", 0L)
}
