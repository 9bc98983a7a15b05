/*
 * Wraps a SwitchPreferenceCompat with a ToggleState built on it, and makes the protected
 * notifyChanged callable from outside to redraw the switch.
 */
package app

import android.content.Context
import androidx.preference.SwitchPreferenceCompat
import app.modules.base.toggle.ToggleState

/**
 * A switch whose value can be locked; the lock is kept by [state].
 */
class TogglePreference(context: Context) : SwitchPreferenceCompat(context) {
    val state = ToggleState(this)

    fun notifyStateChanged() {
        notifyChanged()
    }
}
