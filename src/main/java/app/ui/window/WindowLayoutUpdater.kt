/*
 * Keeps the overlay window's layout params in step with AppSettings and the device orientation.
 * While attached it listens to preference and orientation changes. Each change reapplies only the
 * affected piece: LayoutUpdater with a matching scope, or the alpha or flag updater.
 * updatePosition works in the other direction, turning a dragged pixel offset back into stored
 * position values.
 */
package app.ui.window

import android.content.SharedPreferences
import app.util.OrientationObserver
import app.util.Screens
import profile.AppSettings

class WindowLayoutUpdater(callback: WindowCallback) : WindowHandler,
        SharedPreferences.OnSharedPreferenceChangeListener,
        OrientationObserver.OrientationListener {
    private val callback: WindowCallback

    init {
        this.callback = callback
    }

    /**
     * ALL also updates the no-limits flag. SIZE_POSITION recomputes size and position. POSITION
     * keeps the current size.
     */
    enum class UpdateScope {
        ALL,
        SIZE_POSITION,
        POSITION
    }

    fun refresh() {
        updateLayout(UpdateScope.SIZE_POSITION)
    }

    override fun onDetach() {
        OrientationObserver.removeListener(this)
        AppSettings.unregisterListener(this)
    }

    override fun onAttach() {
        AppSettings.registerListener(this)
        OrientationObserver.addListener(this)

        // Every piece is applied once on attach, so the window matches current settings before any
        // change arrives.
        updateLayout(UpdateScope.ALL)
        callback.updateLayoutParams(AlphaUpdater)
        updateRadius()
        callback.updateLayoutParams(WindowFlagUpdater)
        callback.updateLayoutParams(TouchFlagUpdater)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == AppSettings.scalePercent.key) {
            updateLayout(UpdateScope.SIZE_POSITION)
        } else if (key == AppSettings.ratioProfile.key) {
            updateLayout(UpdateScope.SIZE_POSITION)
        } else if (key == AppSettings.landscape.key) {
            updateLayout(UpdateScope.ALL)
        } else if (key == AppSettings.positionX.key) {
            updateLayout(UpdateScope.POSITION)
        } else if (key == AppSettings.positionY.key) {
            updateLayout(UpdateScope.POSITION)
        } else if (key == AppSettings.marginX.key) {
            updateLayout(UpdateScope.POSITION)
        } else if (key == AppSettings.marginY.key) {
            updateLayout(UpdateScope.POSITION)
        } else if (key == AppSettings.windowAlpha.key) {
            callback.updateLayoutParams(AlphaUpdater)
        } else if (key == AppSettings.borderRadius.key) {
            updateRadius()
        } else if (key == AppSettings.windowFlagEnabled.key) {
            callback.updateLayoutParams(WindowFlagUpdater)
        } else if (key == AppSettings.touchFlagEnabled.key) {
            callback.updateLayoutParams(TouchFlagUpdater)
        }
    }

    override fun onAngleChanged(oldOrientation: Int, newOrientation: Int) {
        updateLayout(UpdateScope.SIZE_POSITION)
    }

    fun updateLayout(scope: UpdateScope) {
        callback.updateLayoutParams(LayoutUpdater(scope))
        // Radius depends on size, so it is recomputed unless only the position moved.
        if (scope != UpdateScope.POSITION) {
            updateRadius()
        }
    }

    /**
     * Inverse of LayoutUpdater's placement. It converts a pixel offset for a window of the given
     * size into stored position values and clamps them to 0..100 in portrait or -99..199 in
     * landscape. It saves only when either value differs from the stored one.
     */
    fun updatePosition(width: Int, height: Int, offsetX: Int, offsetY: Int) {
        val screen = if (AppSettings.landscape.value) Screens.landscape else Screens.portrait

        var layoutX = offsetX
        val positionX = run {
            val diffX = screen.width - width
            var base: Int
            // Divisor of the percentage: the free space inside the screen, or the window width when outside.
            var size: Int
            // Offsets that keep the window on screen map to 0..100. Offsets past the left or right
            // edge are rebased so they become a percentage of the width, added to -100 or 100.
            if (layoutX in 0..diffX) {
                base = 0
                size = diffX
            } else {
                size = width
                if (layoutX < 0) {
                    base = -100
                    layoutX += width
                } else {
                    base = 100
                    layoutX -= screen.width - width
                }
            }
            val landscape = AppSettings.landscape.value
            var positionX = AppSettings.positionX.value
            // If the window exactly fills the screen width, size is 0 and the stored value is kept
            // rather than dividing by zero. Example: screen 1000, window 400, offset -200 gives
            // 200/400*100 - 100 = -50.
            if (size > 0) {
                positionX = Math.round(layoutX / size.toFloat() * 100) + base
                // Clamping keeps the value in the range LayoutUpdater accepts. In portrait the
                // window is held fully on screen.
                positionX = Math.min(positionX, (if (landscape) 199 else 100))
                positionX = Math.max(positionX, (if (landscape) -99 else 0))
            }
            positionX
        }

        var layoutY = offsetY
        // The vertical value uses the same conversion with heights.
        val positionY = run {
            val diffY = screen.height - height
            var base: Int
            var size: Int
            if (layoutY in 0..diffY) {
                base = 0
                size = diffY
            } else {
                size = height
                if (layoutY < 0) {
                    base = -100
                    layoutY += height
                } else {
                    base = 100
                    layoutY -= screen.height - height
                }
            }
            val landscape = AppSettings.landscape.value
            var positionY = AppSettings.positionY.value
            if (size > 0) {
                positionY = Math.round(layoutY / size.toFloat() * 100) + base
                positionY = Math.min(positionY, (if (landscape) 199 else 100))
                positionY = Math.max(positionY, (if (landscape) -99 else 0))
            }
            positionY
        }

        if (positionX != AppSettings.positionX.value || positionY != AppSettings.positionY.value) {
            AppSettings.savePosition(positionX, positionY)
        }
    }

    /**
     * The radius is borderRadius percent of half the shorter side. For example, 40 on a 500 by 300
     * window gives 40*300/200 = 60.
     */
    fun updateRadius() {
        val size = Math.min(callback.layoutWidth, callback.layoutHeight)
        callback.setRadius(AppSettings.borderRadius.value * size / 200f)
    }
}
