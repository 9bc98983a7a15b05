/*
 * Wraps system services for the clipboard, running-service lookup and vibration, and adds toasts
 * and night mode switching. All of them go through the application context, and a missing service
 * raises WTFException.
 */
package app.util

import android.app.ActivityManager
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.preference.Preferences
import base.app.AppHolder
import com.raltelio.eb.exception.WTFException

/**
 * 和系统相关的操作, 例如设置剪切板, 获取服务在运行.
 */
object SystemUtils {
    /**
     * One handler bound to the main looper, created when the object is first used.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    fun copyText(text: CharSequence, label: CharSequence = AppHolder.ebApp().packageName) {
        // setPrimaryClip returns Unit, so the elvis throw only fires when the clipboard service is
        // null.
        ContextCompat.getSystemService(AppHolder.ebApp(), ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText(label, text))
                ?: throw WTFException()
    }

    fun isServiceRunning(serviceClass: Class<out Service>): Boolean {
        return (ContextCompat.getSystemService(AppHolder.ebApp(), ActivityManager::class.java) ?: throw WTFException())
                .getRunningServices(Int.MAX_VALUE)
                .any { it.service.className == serviceClass.name }
    }

    fun vibrate(milliseconds: Long) {
        // API 26 and up uses a one-shot effect at default amplitude; older levels use the
        // deprecated duration call.
        if (PackageUtils.sdk26Plus()) {
            ContextCompat.getSystemService(AppHolder.ebApp(), Vibrator::class.java)
                    ?.vibrate(VibrationEffect.createOneShot(milliseconds,
                    VibrationEffect.DEFAULT_AMPLITUDE)) ?: throw WTFException()
        } else {
            @Suppress("DEPRECATION") ContextCompat.getSystemService(AppHolder.ebApp(), Vibrator::class.java)
                    ?.vibrate(milliseconds)
                    ?: throw WTFException()
        }
    }

    fun showToast(context: Context, text: Any?,
            lengthLong: Boolean = false) {
        // An Int is read as a string resource through application resources, not the given
        // context; any other value uses toString, so null shows "null".
        Toast.makeText(context, if (text is Int) DisplayUtils.getResources().getString(text) else text.toString(),
                if (lengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun updateSetting(setting: Int, restartApp: Boolean = false) {
        // An unchanged mode returns here, so no restart happens either.
        if (setting == Preferences.nightMode.getValue()) {
            return
        }
        Preferences.nightMode.setValue(setting)
        AppCompatDelegate.setDefaultNightMode(setting)
        if (restartApp) {
            ActivityLauncher.restartApp()
        }
    }
}
