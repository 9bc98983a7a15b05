/*
 * Spins a long-pressed view one full turn about its Y axis over one second.
 */
package about

import android.view.View

object SpinOnLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Long presses stay off until RotationResetListener turns them back on, so spins cannot
        // stack.
        v.isLongClickable = false

        v.animate()
                .rotationYBy(360f)
                .setDuration(1_000L)
                .setListener(RotationResetListener(v))
                .start()

        return true
    }
}
