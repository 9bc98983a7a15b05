/*
 * Draws a rounded rectangle outline around the host's canvas. Its color comes from the current
 * capture state and its width, radius and visibility from the border settings. Between onAttach
 * and onDetach it listens to setting changes and bus state events, and each relevant change only
 * asks the callback to invalidate. The next draw pass rereads every value from AppSettings, so
 * only the reused Paint is kept between frames.
 */
package app.ui.border

import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Paint
import com.raltelio.eb.eventbus.BusProvider
import app.util.DisplayUtils
import com.raltelio.windowcamera.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.AppSettings
import profile.CaptureState
import profile.StateEvent

class BorderPainter(private val callback: BorderCallback) : BorderDrawer,
        SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        /**
         * getValue throws for a state missing from this map, so every capture state that draw can
         * see needs an entry here.
         */
        private val COLORS_BY_STATE = mapOf(
                CaptureState.CLOSED to R.color.eb_transparent,
                CaptureState.STATING to R.color.eb_material_gray_500,
                CaptureState.PREVIEWING_PHOTO to R.color.eb_material_blue_500,
                CaptureState.PREVIEWING_VIDEO to R.color.eb_material_green_500,
                CaptureState.PREVIEWING_ONLY to R.color.eb_material_yellow_500,
                CaptureState.CAPTURING_VIDEO to R.color.eb_material_red_500)
    }

    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        if (!AppSettings.borderVisible.value) {
            return
        }

        paint.color = callback.context.getColor(COLORS_BY_STATE.getValue(AppSettings.captureState))

        // The stroke is centered on the canvas edge, so half of it is clipped off. Doubling keeps
        // the visible part at the configured width.
        paint.strokeWidth = DisplayUtils.dipToPx(
                AppSettings.borderWidth.value.toFloat()) * 2f
        val length = Math.min(canvas.width, canvas.height)
        // borderRadius is a percentage of half the shorter side. For example, 50 on a 400-pixel
        // side gives 50*400/200 - 1 = 99 pixels.
        val radius = AppSettings.borderRadius.value * length / 200f - 1f
        canvas.drawRoundRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(),
                radius, radius, paint)
    }

    override fun onAttach() {
        AppSettings.registerListener(this)
        BusProvider.bus.register(this)
    }

    override fun onDetach() {
        BusProvider.bus.unregister(this)
        AppSettings.unregisterListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: StateEvent) {
        callback.invalidate()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == AppSettings.borderRadius.key) {
            callback.invalidate()
        } else if (key == AppSettings.borderVisible.key) {
            callback.invalidate()
        } else if (key == AppSettings.borderWidth.key) {
            callback.invalidate()
        }
    }
}
