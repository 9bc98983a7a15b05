package app

import android.app.Application
import b.b.a.l
import c.a.a.b.a_2
import c.a.a.c_2
import com.crashlytics.android.Crashlytics
import com.raltelio.eb.crash.CrashActivity
import app.preference.Preferences
import app.util.DeviceId

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first so anything called below can already read App.instance.
        instance = this

        // Copies the crash handler's current configuration, changes two values and installs the copy.
        val currentConfig = c_2.b
        val config = a_2()
        config.a = currentConfig.a
        config.b = currentConfig.b
        config.c = currentConfig.c
        config.d = currentConfig.d
        config.e = currentConfig.e
        config.f = currentConfig.f
        config.g = currentConfig.g
        config.h = currentConfig.h
        config.i = currentConfig.i
        config.j = currentConfig.j
        // These two overrides must follow the field copy, or the copied values would replace them.
        config.b = false
        config.i = CrashActivity::class.java
        c_2.b = config

        Crashlytics.setUserIdentifier(DeviceId.getAndroidIdMd5())

        l.c(Preferences.nightMode.value)
    }

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
    }
}
