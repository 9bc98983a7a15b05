/*
 * Tests the floating button of MainFragment hosted in EBActivity. With camera and overlay
 * permission a click starts WindowCameraService; once ActivityManager reports the service running
 * and captureState changes, the next click stops it and disables the button. clickButton builds
 * the activity, clicks once and idles the main looper so posted work has run.
 */
package com.raltelio.windowcamera

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import app.util.ActivityLauncher
import com.raltelio.eb.activity.EBActivity
import com.raltelio.windowcamera.main.MainFragment
import com.raltelio.windowcamera.service.WindowCameraService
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
import org.robolectric.shadows.ShadowSettings
import profile.AppSettings
import profile.CaptureState

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun clickButton(): View {
        val activity = Robolectric.buildActivity(EBActivity::class.java,
                ActivityLauncher.createEbActivityIntent(app, null, MainFragment::class.java)).setup().get()
        return activity.findViewById<View>(R.id.floating_action_button).also {
            it.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun buttonStartsThenStopsTheServiceAndFollowsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowSettings.setCanDrawOverlays(true)
        val button = clickButton()
        // The first click only starts the service; the button follows it once the state changes
        // below.
        assertEquals(WindowCameraService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // The service runs and tells so through its state: the button now stops it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo()
                .apply { service = ComponentName(app, WindowCameraService::class.java) }))
        // Setting the state is what makes the button re-read whether the service runs.
        AppSettings.captureState = CaptureState.STATING
        assertTrue(button.isEnabled)
        button.performClick()
        // Disabled right after the stop click, until the state changes again.
        assertFalse(button.isEnabled)
        assertEquals(WindowCameraService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun deniedPermissionDoesNotStartTheService() {
        // Overlays are allowed but CAMERA is never granted, so the click starts no service.
        ShadowSettings.setCanDrawOverlays(true)
        clickButton()
        assertNull(shadowOf(app).nextStartedService)
    }
}
