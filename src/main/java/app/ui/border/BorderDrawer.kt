/*
 * Contract for drawing a border, with attach and detach hooks.
 */
package app.ui.border

import android.graphics.Canvas
import app.ui.UiHandler

interface BorderDrawer : UiHandler {
    fun draw(canvas: Canvas?)
}
