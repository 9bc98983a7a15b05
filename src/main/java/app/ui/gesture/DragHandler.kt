/*
 * Marker type for gesture handlers with attach and detach hooks.
 */
package app.ui.gesture

import app.ui.UiHandler

interface DragHandler : UiHandler
