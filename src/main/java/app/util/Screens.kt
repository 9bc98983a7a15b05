/*
 * Reads the default display's real size and rotation afresh on each access; landscape swaps width
 * and height and adds a quarter turn, so 1080x2340 at rotation 3 becomes 2340x1080 at rotation 0.
 */
package app.util

import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.core.content.ContextCompat
import base.app.AppHolder
import com.raltelio.eb.exception.WTFException

/**
 * The screen's real size at its current rotation.
 */
object Screens {
    /**
     * The WindowManager is fetched on every access, and a missing one throws WTFException.
     */
    @Suppress("DEPRECATION")
    private val display: Display
        get() = (ContextCompat.getSystemService(AppHolder.ebApp(), WindowManager::class.java)
                ?: throw WTFException()).defaultDisplay

    /**
     * Surface.ROTATION_0 .. ROTATION_270, that is 0..3.
     */
    fun getOrientation(): Int = display.rotation

    /**
     * The screen as it stands now.
     */
    val portrait: RotationSize
        get() {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getRealMetrics(metrics)
            // Width and height are not swapped here, so they follow the current rotation.
            return RotationSize(metrics.widthPixels, metrics.heightPixels, getOrientation())
        }

    /**
     * The same screen turned a quarter, for a window laid out sideways.
     */
    val landscape: RotationSize
        get() = portrait.let { RotationSize(it.height, it.width, (it.rotation + 1) % 4) }
}
