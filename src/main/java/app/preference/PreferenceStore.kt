/*
 * Builds preference file names by appending a suffix to the running app's package name, which is
 * looked up on every call.
 */
package app.preference

import common.extension.ebApp

/**
 * Names the app's preference files after its package: "_eb" gives "<package>_eb".
 */
object PreferenceStore {
    fun sharedPreferencesName(suffix: String): String = "${ebApp.packageName}$suffix"
}

/**
 * The file name for a suffix such as the one AppSettings.preferences() gives.
 */
fun String.toPreferenceStore(): String? = PreferenceStore.sharedPreferencesName(this)
