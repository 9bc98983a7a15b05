/*
 * Reads ANDROID_ID once, on first access, and keeps it with its MD5 hex; a null setting becomes
 * the text "null".
 */
package app.util

import android.annotation.SuppressLint
import android.provider.Settings
import base.app.AppHolder

object DeviceId {
    @SuppressLint("HardwareIds")
    val androidId: String = (Settings.Secure.getString(AppHolder.ebApp().contentResolver, Settings.Secure.ANDROID_ID) as String?).toString()
    val androidIdMd5: String = Md5Utils.md5Hex(androidId.toByteArray(charset = Charsets.UTF_8))
}
