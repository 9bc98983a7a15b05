/*
 * Lets the window receive touches only while the touch setting is on. It clears FLAG_NOT_TOUCHABLE
 * in that case and sets it otherwise.
 */
package app.ui.window

import android.view.WindowManager
import profile.AppSettings

object TouchFlagUpdater : (WindowManager.LayoutParams) -> Unit {
    override fun invoke(layoutParams: WindowManager.LayoutParams) {
        val flag = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        val flags = layoutParams.flags
        layoutParams.flags = if (AppSettings.touchFlagEnabled.value) {
            (flags or flag) xor flag
        } else {
            flags or flag
        }
    }
}
