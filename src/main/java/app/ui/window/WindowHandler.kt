/*
 * Marker type for window handlers with attach and detach hooks.
 */
package app.ui.window

import app.ui.UiHandler

interface WindowHandler : UiHandler
