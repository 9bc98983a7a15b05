/*
 * Shares one sensor listener among subscribers: it is enabled when the first listener is added and
 * disabled when the list empties, which also resets orientation to 0.
 */
package app.util

import android.view.OrientationEventListener
import base.app.AppHolder
import java.util.ArrayList

object OrientationObserver {
    private val listener: OrientationEventListener = OrientationEventListenerImpl(
            AppHolder.ebApp())

    var orientation: Int = 0
        internal set

    /**
     * ArrayList allows duplicates, so a listener added twice is notified twice and needs two
     * removals.
     */
    val listeners = ArrayList<OrientationListener>()

    fun addListener(listener: OrientationListener) {
        if (listeners.isEmpty()) {
            this.listener.enable()
        }
        listeners.add(listener)
    }

    fun removeListener(listener: OrientationListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            this.listener.disable()
            orientation = 0
        }
    }

    interface OrientationListener {
        fun onAngleChanged(oldOrientation: Int, newOrientation: Int)
    }
}
