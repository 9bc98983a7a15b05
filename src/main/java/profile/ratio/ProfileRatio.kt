/*
 * Maps each stored ratio string to its display label, which is resolved once when the enum is
 * initialised.
 */
package profile.ratio

import com.raltelio.windowcamera.R
import core.res

enum class ProfileRatio(@JvmField val value: String, val label: CharSequence) {
    CAPTURE("capture", res.getString(R.string.profile_ratio_entry_capture)),
    SCREEN("screen", res.getString(R.string.profile_ratio_entry_screen)),
    SQUARE("square", res.getString(R.string.profile_ratio_entry_square));

    companion object {
        /**
         * An unknown value throws NoSuchElementException from first.
         */
        fun fromValue(entryValue: String): ProfileRatio = ProfileRatio.values().first { it.value == entryValue }

        /**
         * Built fresh on each access in declaration order, so values[i] and labels[i] describe the
         * same ratio.
         */
        val values: Array<String> get() = ProfileRatio.values().map { it.value }.toTypedArray()

        val labels: Array<CharSequence> get() = ProfileRatio.values().map { it.label }.toTypedArray()
    }
}
