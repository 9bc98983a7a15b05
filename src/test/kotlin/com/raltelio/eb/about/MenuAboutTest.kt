/*
 * Tests the menu preference screen and AboutFragment, each hosted in EBActivity. show builds the
 * activity from an intent and fetches the fragment by its class-name tag, so the menu test feeds
 * the intent the about click started back into show. Clipboard, toasts and started intents are
 * read through Robolectric shadows after each click.
 */
package com.raltelio.eb.about

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.util.ActivityLauncher
import app.util.DeviceId
import com.raltelio.eb.R
import com.raltelio.eb.activity.EBActivity
import com.raltelio.windowcamera.menu.MenuPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuAboutTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The !! fails the test when no fragment carries the class name as its tag.
     */
    private fun <F : Fragment> show(intent: Intent, cls: Class<F>): F =
            cls.cast(Robolectric.buildActivity(EBActivity::class.java, intent).setup().get()
                    .supportFragmentManager.findFragmentByTag(cls.name))!!

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun menuAsksStoragePermissionsAndOpensAbout() {
        val menu = show(ActivityLauncher.createEbActivityIntent(app, null, MenuPreferenceFragment::class.java),
                MenuPreferenceFragment::class.java)
        menu.findPreference<Preference>("storage")!!.performClick()
        // Idling runs the permission request the click posted, before the last request is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                shadowOf(menu.requireActivity()).lastRequestedPermission.requestedPermissions.toList())

        menu.findPreference<Preference>("about")!!.performClick()
        val about = show(shadowOf(menu.requireActivity()).nextStartedActivity, AboutFragment::class.java)
        assertEquals("Window Camera", about.text(R.id.eb_title_text_view))
        assertEquals("1.0", about.text(R.id.eb_version_text_view))
        assertEquals(DeviceId.androidIdMd5, about.text(R.id.eb_device_id_text_view))
        // A title click toasts the name, version and version code.
        about.requireView().findViewById<View>(R.id.eb_title_text_view).performClick()
        assertEquals("Window Camera 1.0 (1)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutCopiesSpinsAndOpensLinks() {
        // createIntent takes name-to-link pairs; each becomes one entry in the open source list.
        val about = show(AboutFragment.createIntent(arrayListOf("lib" to "https://lib.example")),
                AboutFragment::class.java)
        // A long press on the device id copies it and confirms with a toast.
        about.requireView().findViewById<View>(R.id.eb_device_id_text_view).performLongClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(DeviceId.androidIdMd5, clip.toString())
        assertEquals("Device id copied", ShadowToast.getTextOfLatestToast())

        val icon = about.requireView().findViewById<View>(R.id.eb_icon)
        // The press starts the spin and turns long clicks off until it ends, so a second press
        // cannot restart it.
        assertTrue(icon.performLongClick())
        assertFalse(icon.isLongClickable)
        // Frame by frame through the one-second spin.
        val frames = { n: Int -> repeat(n) { SystemClock.sleep(200); shadowOf(Looper.getMainLooper()).runOneTask() } }
        // Each frame sleeps 200 ms and runs one main task; three frames, about 600 ms, leave the
        // turn midway, between 90 and 270 degrees, and three more pass the second and reset
        // rotation to 0.
        frames(3)
        assertTrue(icon.rotationY in 90f..270f)
        assertFalse(icon.isLongClickable)
        frames(3)
        assertEquals(0f, icon.rotationY)
        assertTrue(icon.isLongClickable)

        // The first child is the "lib" entry from the intent.
        val entry = about.requireView().findViewById<ViewGroup>(R.id.eb_open_source_layout).getChildAt(0)
        assertEquals("lib", entry.findViewById<TextView>(R.id.eb_name).text)
        entry.performClick()
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://lib.example", view.dataString)

        // Nothing handles the intents: each failure is a toast, not a crash.
        shadowOf(app).checkActivities(true)
        entry.performClick()
        assertEquals(app.getString(R.string.eb_start_browser_error), ShadowToast.getTextOfLatestToast())
        about.requireView().findViewById<View>(R.id.eb_market_view).performClick()
        assertEquals(app.getString(R.string.eb_start_market_error), ShadowToast.getTextOfLatestToast())
    }
}
