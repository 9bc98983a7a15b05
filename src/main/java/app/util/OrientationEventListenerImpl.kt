/*
 * Receives sensor angle callbacks and skips unknown angles. It then refreshes
 * OrientationObserver.orientation from Screens.getOrientation() and notifies every listener with
 * the old and new values, but only when that value changed.
 */
package app.util

import android.content.Context
import android.view.OrientationEventListener

class OrientationEventListenerImpl(context: Context)
    : OrientationEventListener(context) {
    override fun onOrientationChanged(angle: Int) {
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return
        }
        val oldOrientation = OrientationObserver.orientation
        OrientationObserver.orientation = Screens.getOrientation()
        if (oldOrientation == OrientationObserver.orientation) {
            return
        }
        OrientationObserver.listeners.forEach { it.onAngleChanged(oldOrientation, OrientationObserver.orientation) }
    }
}
