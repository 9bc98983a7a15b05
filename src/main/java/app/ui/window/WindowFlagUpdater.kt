/*
 * Keeps the screen on while the window-flag setting is enabled by setting FLAG_KEEP_SCREEN_ON.
 * Otherwise it clears the flag with or-then-xor.
 */
package app.ui.window

import android.view.WindowManager
import profile.AppSettings

object WindowFlagUpdater : (WindowManager.LayoutParams) -> Unit {
    override fun invoke(layoutParams: WindowManager.LayoutParams) {
        val flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        val flags = layoutParams.flags
        layoutParams.flags = if (AppSettings.windowFlagEnabled.value) {
            flags or flag
        } else {
            (flags or flag) xor flag
        }
    }
}
