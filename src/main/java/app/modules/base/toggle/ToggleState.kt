/*
 * Holds two PreferenceDelegate values for one TogglePreference: lock, whose key comes from
 * LockKeyProvider(0, this), and delegate, keyed by the preference's key; checked reads and writes
 * lock.
 */
package app.modules.base.toggle

import app.TogglePreference
import app.preference.PreferenceDelegate
import unnamed.LockKeyProvider

/**
 * A toggle's lock and value, both stored in the preference's own file: the lock under
 * "<key>_is_locked", the value under the key.
 */
@Suppress("UNCHECKED_CAST")
class ToggleState(val preference: TogglePreference) {
    private val lock = PreferenceDelegate<Boolean>(LockKeyProvider(0, this) as () -> String?, { false },
            LockKeyProvider(1, this) as () -> String?, null)

    var checked: Boolean
        get() = lock.getValue()
        set(value) = lock.setValue(value)

    val delegate = PreferenceDelegate<Any>({ preference.key }, { false }, LockKeyProvider(1, this) as () -> String?, null)
}
