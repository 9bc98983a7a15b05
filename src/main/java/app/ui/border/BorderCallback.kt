/*
 * Callback a border drawer uses to ask its host to redraw.
 */
package app.ui.border

import app.ui.UiCallback

interface BorderCallback : UiCallback {
    fun invalidate()
}
