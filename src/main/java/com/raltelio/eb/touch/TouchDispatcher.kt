/*
 * Hands each motion event to the last fragment in the activity's manager when it is a
 * View.OnTouchListener, passing the decor view, and returns whether that listener consumed it;
 * otherwise it returns false.
 */
package com.raltelio.eb.touch

import android.view.MotionEvent
import com.raltelio.eb.activity.EBActivity

/**
 * Sees every touch of its activity before the views do; the top fragment that is a
 * View.OnTouchListener is handed each event.
 */
class TouchDispatcher(private val activity: EBActivity) {
    fun dispatch(event: MotionEvent?): Boolean {
        event ?: return false
        val listener = activity.supportFragmentManager.fragments.lastOrNull() as? android.view.View.OnTouchListener
        return listener?.onTouch(activity.window.decorView, event) ?: false
    }
}
