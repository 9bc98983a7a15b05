/*
 * Robolectric tests of EBActivity hosting the fragment class named in its launch intent, of the
 * ActivityLauncher helpers, of PreferenceDelegate and KeyedPreference storage, and of the night
 * mode setting. host builds the intent through createEbActivityIntent, lets the caller add extras
 * and drives the activity through setup to resumed. All tests share the Robolectric application,
 * whose started-activity queue is read in start order through shadowOf(app).
 */
package com.raltelio.eb

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import app.App
import app.preference.KeyedPreference
import app.preference.PreferenceDelegate
import app.preference.Preferences
import app.util.ActivityLauncher
import app.util.SystemUtils
import com.raltelio.eb.activity.EBActivity
import com.raltelio.eb.fragment.EBFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Claims every back press by returning true, so a host that asks its fragment must stay open.
 */
class BackFragment : EBFragment() {
    override fun onBackPressed() = true
}

@RunWith(RobolectricTestRunner::class)
class HostAndPreferencesTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * The extras lambda runs on the intent before the activity is built, so keys such as "finish"
     * are seen at creation.
     */
    private fun host(fragment: Class<out Fragment>, extras: Intent.() -> Unit = {}) =
            Robolectric.buildActivity(EBActivity::class.java,
                    ActivityLauncher.createEbActivityIntent(app, null, fragment).apply(extras)).setup()

    @Test
    fun hostShowsTheNamedFragmentOnceAndAsksItOnBack() {
        val controller = host(BackFragment::class.java)
        // After recreate the restored host must still hold exactly one fragment, tagged with its
        // class name, not a second copy.
        controller.recreate()
        val activity = controller.get()
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(BackFragment::class.java.name) is BackFragment)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // A "finish" extra of true makes the host finish during setup.
        assertTrue(host(BackFragment::class.java) { putExtra("finish", true) }.get().isFinishing)
    }

    @Test
    fun launchHelpersStartTheirIntentsOrToast() {
        // Restart is started with CLEAR_TASK and the "finish" extra, which the host test above
        // shows ends the receiving activity.
        assertTrue(ActivityLauncher.restartAppAndFinish())
        val restart = shadowOf(app).nextStartedActivity
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(restart.getBooleanExtra("finish", false))
        val activity = host(BackFragment::class.java).get()
        assertTrue(ActivityLauncher.openUrl(activity, "http://127.0.0.1/"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // With checkActivities(true), Robolectric throws for an intent nothing resolves, so
        // openMarket returns false and toasts its error.
        shadowOf(app).checkActivities(true)
        assertFalse(ActivityLauncher.openMarket(activity))
        assertEquals(app.getString(com.raltelio.eb.R.string.eb_start_market_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun delegateReadsAndWritesEachType() {
        // PreferenceDelegate built from a key and default writes to the package's default
        // preferences file, which this handle reads directly.
        val file = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)
        // Written with one default, read back through another of the same type.
        listOf<Pair<Any, Any>>("a" to "", setOf("x") to emptySet<String>(), 3 to 0, 4L to 0L, 1.5f to 0f, true to false)
                .forEachIndexed { i, (value, other) ->
                    PreferenceDelegate("k$i", other).setValue(value)
                    // value and other always differ, so an equal read proves the stored value came
                    // back, not the default.
                    assertEquals(value, PreferenceDelegate("k$i", other).getValue())
                }
        // Storing null removes the key rather than keeping an entry.
        PreferenceDelegate<String?>("k0", null).setValue(null)
        assertFalse(file.contains("k0"))

        var writes = 0
        // Arguments are key, default, file name and equality; with the default 1, the first
        // setValue(2) differs and writes once, the second equals the stored 2 and is skipped, so
        // the listener counts 1.
        val equalsSkips = PreferenceDelegate({ "e" }, { 1 }, { "${app.packageName}_preferences" }, { a: Int?, b: Int? -> a == b })
        val listener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> writes++ }
        file.registerOnSharedPreferenceChangeListener(listener)
        equalsSkips.setValue(2)
        equalsSkips.setValue(2)
        assertEquals(1, writes)

        // KeyedPreference writes to the "<package>_eb" file, not the default one.
        KeyedPreference("kp", 0).setValue(7)
        assertEquals(7, app.getSharedPreferences("${app.packageName}_eb", Context.MODE_PRIVATE).getInt("kp", 0))
    }

    @Test
    fun nightModeSettingIsStoredAppliedAndUsedAtStart() {
        // A changed value is stored, applied and restarts the app; repeating the same value starts
        // nothing.
        SystemUtils.updateSetting(AppCompatDelegate.MODE_NIGHT_YES, restartApp = true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, Preferences.nightMode.getValue())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(shadowOf(app).nextStartedActivity != null)
        SystemUtils.updateSetting(AppCompatDelegate.MODE_NIGHT_YES, restartApp = true)
        assertNull(shadowOf(app).nextStartedActivity)

        // onCreate reapplies the stored mode, overriding the NO set just before.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
