/*
 * Converts dip to pixels with the application's display density, e.g. density 3 turns 1.25 dip
 * into 3.75, rounded to 4.
 */
package app.util

import android.content.res.Resources
import base.app.AppHolder
import kotlin.math.roundToInt

object DisplayUtils {
    fun getResources(): Resources = AppHolder.ebApp().resources

    fun dipToPx(dip: Float): Float {
        return dip * getResources().displayMetrics.density
    }

    fun dipToPxRounded(dip: Float): Int {
        return dipToPx(dip).roundToInt()
    }
}
