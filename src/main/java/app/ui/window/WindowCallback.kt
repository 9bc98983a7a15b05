/*
 * Window operations a layout updater needs: current size, corner radius and in-place edits to the
 * layout params.
 */
package app.ui.window

import android.view.WindowManager
import app.ui.UiCallback

interface WindowCallback : UiCallback {
    val layoutWidth: Int
    val layoutHeight: Int
    fun setRadius(radius: Float)
    fun updateLayoutParams(block: WindowManager.LayoutParams.() -> Unit)
}
