/*
 * Host side of dragging: it reports the layout position and receives moves and tap actions.
 */
package app.ui.gesture

import app.ui.UiCallback
import profile.ratio.Action

interface DragCallback : UiCallback {
    fun onMove(x: Int, y: Int)
    fun onAction(action: Action)
    val layoutX: Int
    val layoutY: Int
}
