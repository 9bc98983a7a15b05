/*
 * Applies the window-alpha percentage to the layout params. For example, 80 becomes alpha 0.8.
 */
package app.ui.window

import android.view.WindowManager
import profile.AppSettings

object AlphaUpdater : (WindowManager.LayoutParams) -> Unit {
    override fun invoke(layoutParams: WindowManager.LayoutParams) {
        layoutParams.alpha = AppSettings.windowAlpha.value.toFloat() / 100f
    }
}
