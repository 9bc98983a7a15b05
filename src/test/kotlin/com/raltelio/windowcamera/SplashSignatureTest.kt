/*
 * dialogOfUnofficialBuild writes update info listing one signature, serves it, points GitHubApi at
 * the server and launches MainActivity. awaitMain runs the main looper until the splash's child
 * manager holds the dialog tagged "splash_signature". The tests then press the positive or the
 * negative button and check how the activity ends.
 */
package com.raltelio.windowcamera

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.modules.base.signature.SignatureDialogFragment
import com.raltelio.eb.githubapi.GitHubApi
import com.raltelio.eb.splash.EBSplashFragment
import com.raltelio.windowcamera.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.contents.ContentsServer

/**
 * A build whose signature the update info does not list gets the non-cancelable dialog, and its
 * buttons go through the splash's validator.
 */
@RunWith(RobolectricTestRunner::class)
class SplashSignatureTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: ContentsServer

    /**
     * server is assigned only in dialogOfUnofficialBuild, which every test calls first; otherwise
     * the lateinit read here would throw.
     */
    @After
    fun stop() = server.stop()

    private fun dialogOfUnofficialBuild(): Pair<MainActivity, AlertDialog> {
        // newFolder throws if the folder already exists, so this runs once per test on its fresh
        // folder.
        folder.newFolder("com.raltelio.windowcamera").resolve("update.json")
                .writeText("""{"url": "http://127.0.0.1/app.apk", "versionCode": 1, "signatures": ["00"]}""")
        server = ContentsServer(0, folder.root).apply { start() }
        GitHubApi.baseUrl.setValue("http://127.0.0.1:${server.port}/")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        lateinit var dialog: SignatureDialogFragment
        // single() fails if anything but the splash is shown while waiting; the block returns true
        // once the dialog is found, keeping it.
        awaitMain {
            val splash = activity.supportFragmentManager.fragments.single() as EBSplashFragment
            (splash.childFragmentManager.findFragmentByTag("splash_signature") as SignatureDialogFragment?)
                    ?.also { dialog = it } != null
        }
        assertFalse(dialog.isCancelable)
        return activity to dialog.dialog as AlertDialog
    }

    @Test
    fun downloadOpensTheOfficialUrlAndLeaves() {
        val (activity, dialog) = dialogOfUnofficialBuild()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.eb_splash_signature_message),
                dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Download opens the URL from the update info, finishes the activity and dismisses the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://127.0.0.1/app.apk", started.dataString)
        assertTrue(activity.isFinishing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun exitLeavesWithoutTheMainScreen() {
        val (activity, dialog) = dialogOfUnofficialBuild()
        // Exit finishes the activity without MainFragment ever being added.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(activity.supportFragmentManager.fragments.none { it is com.raltelio.windowcamera.main.MainFragment })
    }
}
