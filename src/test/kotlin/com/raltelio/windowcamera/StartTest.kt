/*
 * awaitMain drives the main looper until MainFragment appears, then describe walks the view tree
 * depth-first into lines for the printout and the button check. Drawing the screen and writing the
 * file happen inside runCatching, so a failure there is printed and never fails the test.
 * awaitMain is top-level and is also used by the other test files.
 */
package com.raltelio.windowcamera

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltelio.windowcamera.main.MainActivity
import com.raltelio.windowcamera.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start: the launcher shows the splash; with the contents API not running its check ends
 * with the toast and the main screen shows. Prints what the screen shows and saves a picture of
 * it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun launcherEndsOnMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitMain { activity.supportFragmentManager.fragments.any { it is MainFragment } }

        assertEquals("The update info could not be loaded", ShadowToast.getTextOfLatestToast())
        val decor = activity.window.decorView
        val shown = mutableListOf("toast: ${ShadowToast.getTextOfLatestToast()}")
        describe(decor, shown)
        println("Screen shows:\n" + shown.joinToString("\n") { "  $it" })
        assertTrue(shown.contains("button: Start window"))
        // A zero-size decor view or a missing target folder fails here and is only printed.
        runCatching {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(android.graphics.Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onFailure { println("No picture: $it") }
    }

    /**
     * Hidden views and their subtrees are skipped; a view with non-empty text is listed as text,
     * else a clickable one with a content description as a button, then children follow in order.
     */
    private fun describe(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        when {
            view is TextView && view.text.isNotEmpty() -> out += "text: ${view.text}"
            view.isClickable && view.contentDescription != null -> out += "button: ${view.contentDescription}"
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { describe(view.getChildAt(it), out) }
    }
}

/**
 * Runs the main looper until the condition holds, giving background requests time to answer.
 */
fun awaitMain(seconds: Int = 10, condition: () -> Boolean) {
    // Deadline in ms: the default 10 s gives now plus 10000.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        // The condition is checked before each wait, so one already true returns without idling;
        // past the deadline check throws IllegalStateException "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        // Sleeping gives background threads time to post their answers before idle runs them.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
