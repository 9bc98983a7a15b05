/*
 * Runs when a spin animation ends: sets the view's Y rotation back to zero and lets the view take
 * long presses again.
 */
package about

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class RotationResetListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        view.rotationY = 0f

        view.isLongClickable = true
    }
}
