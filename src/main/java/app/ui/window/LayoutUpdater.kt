/*
 * Computes the overlay window's flags, size and position from AppSettings and writes them into its
 * layout params. The scope decides how much is recomputed: ALL also toggles the no-limits flag,
 * and POSITION keeps the current width and height. The other scopes rescale the window to the
 * chosen aspect ratio first. Both axes then map a stored position value to pixels in the same way.
 */
package app.ui.window

import android.view.WindowManager
import app.util.Ratio
import app.util.RotationSize
import app.util.Screens
import profile.AppSettings
import profile.ratio.ProfileRatio

class LayoutUpdater(private val scope: WindowLayoutUpdater.UpdateScope) : (WindowManager.LayoutParams) -> Unit {
    override fun invoke(layoutParams: WindowManager.LayoutParams) {
        if (scope == WindowLayoutUpdater.UpdateScope.ALL) {
            val flag = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            // In landscape the no-limits flag lets the window extend past the screen. Otherwise
            // or-then-xor clears the flag whether or not it was set.
            layoutParams.flags = if (AppSettings.landscape.value) {
                layoutParams.flags or flag
            } else {
                (layoutParams.flags or flag) xor flag
            }
        }

        val screen = if (AppSettings.landscape.value) Screens.landscape else Screens.portrait

        val rotationSize: RotationSize
        if (scope == WindowLayoutUpdater.UpdateScope.POSITION) {
            // POSITION keeps the window's current width and height and pairs them with the screen
            // rotation.
            rotationSize = RotationSize(layoutParams.width, layoutParams.height, screen.rotation)
        } else {
            val profileRatio = ProfileRatio.fromValue(AppSettings.ratioProfile.value)
            val ratio = when (profileRatio) {
                ProfileRatio.CAPTURE -> AppSettings.captureSize.ratio
                ProfileRatio.SCREEN -> screen.ratio
                ProfileRatio.SQUARE -> Ratio.ONE
            }
            // The scale percentage becomes a fraction, e.g. 50 gives 0.5.
            rotationSize = screen.scaleToRatio(ratio, AppSettings.scalePercent.value.toFloat() / 100f)
            layoutParams.width = rotationSize.width
            layoutParams.height = rotationSize.height
        }

        // Positions 0..100 keep the window on screen; -99..-1 and 101..199 move it partly past the edges.
        run {
            val base: Int
            val size: Int
            val offset: Int
            val positionX = AppSettings.positionX.value
            when (positionX) {
                in 0..100 -> {
                    base = positionX
                    size = screen.width - rotationSize.width
                    offset = 0
                }
                in -99..-1 -> {
                    base = positionX + 100
                    size = rotationSize.width
                    offset = -rotationSize.width
                }
                in 101..199 -> {
                    base = positionX - 100
                    size = rotationSize.width
                    offset = screen.width - rotationSize.width
                }
                else -> {
                    // Values outside -99..199 throw, so stored positions must stay in that range.
                    throw RuntimeException()
                }
            }
            // Example: screen width 1000, window 400. Position 50 gives 600*50/100 = 300. Position
            // -50 gives 400*50/100 - 400 = -200, half past the left edge. Position 150 gives 200 +
            // 600 = 800, half past the right edge.
            layoutParams.x = Math.round(size * base / 100f + offset)
        }

        run {
            val base: Int
            val size: Int
            val offset: Int
            val positionY = AppSettings.positionY.value
            // Same three ranges as the horizontal block, applied to heights.
            when (positionY) {
                in 0..100 -> {
                    base = positionY
                    size = screen.height - rotationSize.height
                    offset = 0
                }
                in -99..-1 -> {
                    base = positionY + 100
                    size = rotationSize.height
                    offset = -rotationSize.height
                }
                in 101..199 -> {
                    base = positionY - 100
                    size = rotationSize.height
                    offset = screen.height - rotationSize.height
                }
                else -> {
                    throw RuntimeException()
                }
            }
            layoutParams.y = Math.round(size * base / 100f + offset)
        }
    }
}
