/*
 * Sets up process-wide state when the application starts. It stores the instance for static
 * access, installs a crash-screen configuration and tags crash reports with the device ID hash. It
 * then applies the saved night mode.
 */
package app

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.crashlytics.android.Crashlytics
import com.raltelio.eb.crash.CrashActivity
import app.preference.Preferences
import app.util.DeviceId

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before the rest of startup so later code in this method can read App.instance.
        instance = this

        // Copies the crash handler's current configuration, changes two values and installs the copy.
        val currentConfig = CustomActivityOnCrash.getConfig()
        val config = CaocConfig()
        config.backgroundMode = currentConfig.backgroundMode
        config.isEnabled = currentConfig.isEnabled
        config.isShowErrorDetails = currentConfig.isShowErrorDetails
        config.isShowRestartButton = currentConfig.isShowRestartButton
        config.isLogErrorOnRestart = currentConfig.isLogErrorOnRestart
        config.isTrackActivities = currentConfig.isTrackActivities
        config.minTimeBetweenCrashesMs = currentConfig.minTimeBetweenCrashesMs
        config.errorDrawable = currentConfig.errorDrawable
        config.errorActivityClass = currentConfig.errorActivityClass
        config.restartActivityClass = currentConfig.restartActivityClass
        // These two overrides come after the copied fields, so they take effect: the crash screen
        // is switched off and its error activity becomes CrashActivity.
        config.isEnabled = false
        config.errorActivityClass = CrashActivity::class.java
        CustomActivityOnCrash.setConfig(config)

        Crashlytics.setUserIdentifier(DeviceId.androidIdMd5)

        // The stored preference value is passed unchanged as the AppCompat default night mode.
        AppCompatDelegate.setDefaultNightMode(Preferences.nightMode.getValue())
    }

    companion object {
        lateinit var instance: App
    }
}
