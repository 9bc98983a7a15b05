/*
 * Drives the floating camera window service under Robolectric with native graphics, so drawn
 * pixels can be read back. setUp registers a back and a front shadow camera and fixes the settings
 * the window is built from: a square at half the screen width at the bottom-left, back camera,
 * photo mode, drag and border on. It then creates the service and runs the main looper. Helpers
 * reach the one added window through the shadow window manager, fire its texture callback, send
 * touch gestures and sample the border colour. Tests change settings, touch or call actions, then
 * check layout params, capture state, border colour, saved files and vibration.
 */
package com.raltelio.windowcamera.service

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewConfiguration
import android.view.WindowManager
import app.util.OrientationObserver
import app.util.Screens
import com.raltelio.windowcamera.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowWindowManagerImpl
import profile.AppSettings
import profile.CaptureState
import profile.ratio.Action
import profile.ratio.ProfileRatio
import java.time.Duration

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WindowCameraServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<WindowCameraService>
    private val screen get() = Screens.portrait
    // SQUARE at 50% of a portrait screen: a side of half its width.
    private val side get() = screen.width / 2

    @Before
    fun setUp() {
        // Ids 0 and 1 carry the back and front facings, so the switch test can expect camera 1 to
        // be the last opened after switching to front.
        for ((id, facing) in listOf(0 to Camera.CameraInfo.CAMERA_FACING_BACK, 1 to Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing })
        }
        // Each value is set before create, so the window is built from it; positionY 100 is the
        // bottom-most place in portrait.
        AppSettings.ratioProfile.value = ProfileRatio.SQUARE.value
        AppSettings.scalePercent.value = 50
        AppSettings.positionX.value = 0
        AppSettings.positionY.value = 100
        AppSettings.landscape.value = false
        AppSettings.isFront.value = false
        AppSettings.isVideo.value = false
        AppSettings.isPreview.value = false
        AppSettings.dragEnabled.value = true
        AppSettings.borderVisible.value = true
        service = Robolectric.buildService(WindowCameraService::class.java).create()
        // Runs work already queued on the paused main looper, so anything create posted has run
        // before a test looks at the window.
        idle()
    }

    @After
    fun tearDown() {
        // Skips the destroy when no window is left, as after the first test destroys the service
        // itself.
        if (views().isNotEmpty()) {
            service.destroy()
        }
    }

    /**
     * idleFor moves the looper clock forward by millis and runs every task due by then; 0 runs
     * only those already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun views() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    /**
     * single() fails the test unless exactly one window was added.
     */
    private fun view() = views().single() as WindowCameraView

    private fun params() = view().layoutParams as WindowManager.LayoutParams

    /** The window's texture arrives, as the display system gives it. */
    private fun showSurface() {
        (view().getChildAt(0) as TextureView).surfaceTextureListener!!
                .onSurfaceTextureAvailable(SurfaceTexture(0), side, side)
    }

    private fun borderColor(): Int {
        val bitmap = Bitmap.createBitmap(view().width, view().height, Bitmap.Config.ARGB_8888)
        view().draw(Canvas(bitmap))
        // Samples the left edge at half height, where the border lies, so the border colour is
        // read rather than the preview inside it.
        return bitmap.getPixel(0, view().height / 2)
    }

    private fun touch(vararg points: Pair<Int, Float>) {
        val down = SystemClock.uptimeMillis()
        // Each point becomes one event 10 ms after the one before, all sharing one down time as
        // one gesture; x serves as both coordinates, so 10 to 60 moves 50 px right and 50 px down.
        points.forEachIndexed { i, (action, x) ->
            view().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, action, x, x, 0))
        }
    }

    private fun tap() = touch(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_UP to 10f)

    @Test
    fun startShowsWindowFromSettingsAndPreviewsAndStopClosesIt() {
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params().type)
        // Worked example: a screen 1080 wide gives side 540; positionX 0 gives x 0, and positionY
        // 100 gives y = height − 540, the bottom edge.
        assertEquals(listOf(side, side, 0, screen.height - side),
                listOf(params().width, params().height, params().x, params().y))
        assertEquals(1, OrientationObserver.listeners.size)
        // Before the texture arrives the service is still STATING and draws a gray border.
        assertEquals(CaptureState.STATING, AppSettings.captureState)
        assertEquals(app.getColor(R.color.eb_material_gray_500), borderColor())

        showSurface()
        idle()
        assertEquals(CaptureState.PREVIEWING_PHOTO, AppSettings.captureState)
        assertEquals(app.getColor(R.color.eb_material_blue_500), borderColor())

        service.destroy()
        assertTrue(views().isEmpty())
        assertTrue(OrientationObserver.listeners.isEmpty())
        assertEquals(CaptureState.CLOSED, AppSettings.captureState)
    }

    @Test
    fun changedSettingsChangeLayoutParams() {
        AppSettings.positionX.value = 100
        // The check follows the setting with no idle, so the params change at once; 100 puts the
        // window at the right edge, width − side.
        assertEquals(screen.width - side, params().x)
        AppSettings.scalePercent.value = 100
        AppSettings.windowAlpha.value = 50
        AppSettings.touchFlagEnabled.value = false
        assertEquals(screen.width, params().width)
        assertEquals(0.5f, params().alpha)
        assertTrue(params().flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)
    }

    @Test
    fun dragMovesWindowAndSavesPosition() {
        touch(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 60f,
                MotionEvent.ACTION_UP to 60f)
        // The 50 px move puts x at 50; the saved value is a percent of the free travel, e.g. 50 ×
        // 100 / (1080 − 540) ≈ 9.26, rounded to 9.
        assertEquals(50, params().x)
        assertEquals(Math.round(50f * 100 / (screen.width - side)), AppSettings.positionX.value)
        // Dragged 50 below the bottom-most position: kept at 100 in portrait.
        assertEquals(100, AppSettings.positionY.value)

        AppSettings.dragEnabled.value = false
        // With drag off the same 50 px gesture leaves x at 50.
        touch(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f)
        assertEquals(50, params().x)
    }

    @Test
    fun tapsRunTheirActions() {
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        showSurface()
        AppSettings.vibrateEnabled.value = false
        AppSettings.singleTapAction.value = Action.CAPTURE.key
        tap()
        // A single tap runs only once the double-tap timeout has passed with no second tap, hence
        // the wait of that timeout plus 10 ms.
        idle(ViewConfiguration.getDoubleTapTimeout() + 10L)
        // One capture writes one file into the app's pictures folder.
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.list()!!.size)
        assertEquals(0L, vibrator.milliseconds)

        AppSettings.vibrateEnabled.value = true
        AppSettings.singleTapAction.value = Action.SWITCH_IS_FRONT.key
        tap()
        idle(ViewConfiguration.getDoubleTapTimeout() + 10L)
        assertTrue(AppSettings.isFront.value)
        // The front camera is id 1 from setUp; vibration now on gives a 50 ms pulse.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertEquals(50L, vibrator.milliseconds)

        AppSettings.singleTapAction.value = Action.SWITCH_IS_PREVIEW.key
        tap()
        idle(ViewConfiguration.getDoubleTapTimeout() + 10L)
        assertEquals(CaptureState.PREVIEWING_ONLY, AppSettings.captureState)
        assertEquals(app.getColor(R.color.eb_material_yellow_500), borderColor())

        AppSettings.longPressAction.value = Action.CLOSE_APP.key
        // A down with no up, held past the long-press timeout, runs the long-press action; closing
        // shows up as a stop of this service.
        touch(MotionEvent.ACTION_DOWN to 10f)
        idle(ViewConfiguration.getLongPressTimeout() + 10L)
        assertEquals(WindowCameraService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun captureInVideoStartsAndStopsRecording() {
        AppSettings.isVideo.value = true
        showSurface()
        // Calls the action directly, without touch or timeouts: the first call starts recording
        // with a red border, the second stops it.
        view().onAction(Action.CAPTURE)
        assertEquals(CaptureState.CAPTURING_VIDEO, AppSettings.captureState)
        assertEquals(app.getColor(R.color.eb_material_red_500), borderColor())
        view().onAction(Action.CAPTURE)
        assertEquals(CaptureState.PREVIEWING_VIDEO, AppSettings.captureState)
    }
}
