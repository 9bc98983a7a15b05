/*
 * Supplies, as a no-argument Kotlin function, a string derived from the preference held by a
 * ToggleState owner: action 0 gives its lock key and action 1 the name of its shared preferences
 * file.
 */
package unnamed;

import androidx.preference.PreferenceManager;

import app.modules.base.toggle.ToggleState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 锁定按钮的 key.
 */
public final class LockKeyProvider extends Lambda implements Function0 {
    public final int action;
    public final Object owner;

    @Override
    final public Object invoke() {
        switch (action) {
        case 0:
            String key = ((ToggleState) owner).getPreference().getKey();
            // A preference keyed "camera" yields "camera_is_locked"; a null key gives null instead
            // of "null_is_locked".
            return (key != null) ? (key + "_is_locked") : (null);
        case 1:
            PreferenceManager preferenceManager = ((ToggleState) owner).getPreference().getPreferenceManager();
            // A null preferenceManager gives null rather than throwing.
            return (preferenceManager != null) ? (preferenceManager.getSharedPreferencesName()) : (null);
        default:
            throw null;
        }
    }

    public LockKeyProvider(int action, Object owner) {
        super(0);
        this.action = action;
        this.owner = owner;
    }
}
