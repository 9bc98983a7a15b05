/*
 * Tests the crash screen built on CustomActivityOnCrash. start passes the library's config extra,
 * naming EBActivity as the restart target, and a fixed stack trace, then reads the report through
 * the clipboard and the share chooser. The NoKill shadow empties killCurrentProcess so close and
 * restart return to the test, and instrumentedPackages lets Robolectric apply a shadow to that
 * library class.
 */
package com.raltelio.eb.crash

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.raltelio.eb.R
import com.raltelio.eb.activity.EBActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CrashActivityTest.NoKill::class], instrumentedPackages = ["cat.ereza.customactivityoncrash"])
class CrashActivityTest {
    /** Keeps the library's close and restart from ending the test process. */
    @Implements(CustomActivityOnCrash::class)
    class NoKill {
        companion object {
            /**
             * JvmStatic makes the shadow method static, matching the library method it replaces.
             */
            @JvmStatic
            @Implementation
            fun killCurrentProcess() {
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val trace = "java.lang.RuntimeException: boom"

    private fun start(): CrashActivity = Robolectric.buildActivity(CrashActivity::class.java,
            Intent(app, CrashActivity::class.java)
                    .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG",
                            CaocConfig().apply { restartActivityClass = EBActivity::class.java })
                    .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", trace)).setup().get()

    private fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun showsTitleAndCopiesAndSharesTheReport() {
        val activity = start()
        assertEquals("Window Camera has stopped", activity.findViewById<TextView>(R.id.eb_title_text_view).text)

        // A long press on the icon copies the report: package and version lines first, the stack
        // trace section last.
        activity.findViewById<View>(R.id.eb_icon).performLongClick()
        val report = clip()
        assertTrue(report, report.startsWith("Package: com.raltelio.windowcamera\nVersion: 1.0 (1)\n"))
        assertTrue(report, report.endsWith("\n\nStack trace:\n$trace"))

        // Clearing first means the copy button's result proves itself, not the earlier long press.
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, ""))
        activity.findViewById<View>(R.id.eb_copy_view).performClick()
        assertEquals(report, clip())

        activity.findViewById<View>(R.id.eb_share_view).performClick()
        // Share wraps an ACTION_SEND intent carrying the same report in a chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(report, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun closeAndRestartFinishAndWithoutTheCrashIntentItFinishes() {
        val closed = start()
        closed.findViewById<View>(R.id.eb_close_view).performClick()
        assertTrue(closed.isFinishing)

        val restarted = start()
        restarted.findViewById<View>(R.id.eb_restart_view).performClick()
        assertTrue(restarted.isFinishing)
        // Restart starts the activity class set in the config.
        assertEquals(EBActivity::class.java.name, shadowOf(restarted).nextStartedActivity.component!!.className)

        // Without the crash extras the activity finishes as soon as it is created.
        assertTrue(Robolectric.buildActivity(CrashActivity::class.java).create().get().isFinishing)
    }
}
