/*
 * Maps a stored gesture setting value to its action by exact key match; fromValue scans the
 * constants in order and falls back to NONE.
 */
package profile.ratio

/**
 * What a tap, double tap or long press on the window does; key is the stored setting value.
 */
enum class Action(@JvmField val key: String) {
    NONE("none"),
    CAPTURE("capture"),
    SWITCH_IS_FRONT("switch_is_front"),
    SWITCH_IS_PREVIEW("switch_is_preview"),
    CLOSE_APP("close_app");

    companion object {
        /**
         * Unknown values do nothing.
         */
        fun fromValue(value: String): Action = values().firstOrNull { it.key == value } ?: NONE
    }
}
