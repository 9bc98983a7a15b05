/*
 * Turns touch events into window drags and configured tap actions. The host feeds MotionEvents to
 * onTouchEvent, which passes them to a GestureDetectorCompat. onDown records the window's layout
 * position and the raw touch point. Each later onScroll adds the finger's raw displacement to that
 * start and passes the result to onMove. Single, double and long taps map to Actions read from
 * AppSettings when the gesture happens.
 */
package app.ui.gesture

import androidx.core.view.GestureDetectorCompat
import android.view.GestureDetector
import android.view.MotionEvent
import profile.AppSettings
import profile.ratio.Action

class DragGestureHandler(callback: DragCallback) : DragHandler,
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private val callback: DragCallback

    init {
        this.callback = callback
    }

    /**
     * This comes after the init block, so callback is already assigned when its context is read.
     */
    private val gestureDetector = GestureDetectorCompat(callback.context, this)
    private var startLayoutX: Int = 0
    private var startLayoutY: Int = 0
    private var startRawX: Float = 0F
    private var startRawY: Float = 0F

    override fun onAttach() {
    }

    override fun onDetach() {
    }

    fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        return gestureDetector.onTouchEvent(event)
    }

    override fun onShowPress(event: MotionEvent?) {
    }

    override fun onDown(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        startLayoutX = callback.layoutX
        startLayoutY = callback.layoutY
        // Raw coordinates are screen-relative, so they stay consistent while the window moves
        // under the finger.
        startRawX = event.rawX
        startRawY = event.rawY
        return false
    }

    override fun onFling(event1: MotionEvent?,
                         event2: MotionEvent?,
                         velocityX: Float,
                         velocityY: Float): Boolean {
        return false
    }

    override fun onSingleTapUp(event: MotionEvent?): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent?) {
        callback.onAction(Action.fromValue(AppSettings.longPressAction.value))
    }

    override fun onScroll(event1: MotionEvent?,
                          event2: MotionEvent?,
                          distanceX: Float,
                          distanceY: Float): Boolean {
        if (event2 == null) {
            return false
        }
        // With dragging disabled, scrolls are dropped but taps still fire actions.
        if (!AppSettings.dragEnabled.value) {
            return false
        }
        // Example: the window started at x 100 and the finger went down at raw 300. At raw 340 the
        // new layout x is 140.
        val layoutX = Math.round(event2.rawX + startLayoutX - startRawX)
        val layoutY = Math.round(event2.rawY + startLayoutY - startRawY)
        callback.onMove(layoutX, layoutY)
        return false
    }

    override fun onDoubleTapEvent(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * The detector confirms a single tap only after ruling out a double tap, so a double tap does
     * not also fire this action.
     */
    override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
        callback.onAction(Action.fromValue(AppSettings.singleTapAction.value))
        return false
    }

    override fun onDoubleTap(event: MotionEvent?): Boolean {
        callback.onAction(Action.fromValue(AppSettings.doubleTapAction.value))
        return false
    }
}
