/*
 * Lists the profile modes and reads the current one from the stored "profile_mode" preference,
 * which starts as DEFAULT.
 */
package profile

import app.preference.KeyedPreference

/**
 * The profile's mode, which picks the defaults of every setting.
 */
enum class ProfileMode {
    DEFAULT,
    WALKING,
    MIRROR;

    companion object {
        /**
         * get throws for a name, passed or stored, that matches none of the three constants,
         * because enum valueOf does.
         */
        private val current = KeyedPreference("profile_mode", DEFAULT.name)

        /**
         * @param name a mode's name; null reads the current mode.
         */
        @JvmOverloads
        fun get(name: String? = null): ProfileMode = valueOf(name ?: current.getValue())
    }
}
