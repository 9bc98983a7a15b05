/*
 * Handles the result of an update check by storing a timestamp, showing the update dialog when one
 * is available, and then removing the UpdateFragment that holds this handler. The fragment is kept
 * as an Object and cast on every use. It must be an UpdateFragment and the result an Update, or a
 * ClassCastException follows.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.raltelio.windowcamera.R;
import app.preference.Preferences;
import app.mobile.base.update.UpdateDialogs;
import app.util.SystemUtils;

import com.raltelio.eb.githubapi.model.content.Update;
import com.raltelio.eb.update.UpdateFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateCheckHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final int kind;
    public final Object fragment;

    @Override
    public final Object invoke(Object result) {
        // Stored in place of the current time when hasForceUpdate() is true, so a forced update
        // sets the timestamp to 0 and a normal one records System.currentTimeMillis().
        long forcedTimestamp = 0L;
        // Kind 1 also shows the R.string.eb_update_latest toast when hasUpdate() is false, and kind
        // 0 stays silent. Both store the timestamp before any dialog or toast and end by removing the checker.
        if (kind != 0) {
            if (kind != 1) {
                // Only kinds 0 and 1 are handled; any other kind throws before the result is read.
                throw new NullPointerException();
            }
            Update update = (Update) result;
            Preferences.INSTANCE.getLastUpdateTimestamp().setValue(!update.hasForceUpdate() ? System.currentTimeMillis() : forcedTimestamp);
            if (update.hasUpdate()) {
                // requireFragmentManager throws IllegalStateException if the fragment is no longer
                // attached, so the fragment must still be added when the result arrives.
                FragmentManager fragmentManager = ((UpdateFragment) this.fragment).requireFragmentManager();
                UpdateDialogs.show(fragmentManager, update);
            } else {
                Context context = ((UpdateFragment) this.fragment).requireContext();
                SystemUtils.INSTANCE.showToast(context, R.string.eb_update_latest, false);
            }
            ((UpdateFragment) this.fragment).requireFragmentManager().beginTransaction().remove((UpdateFragment) this.fragment).commitAllowingStateLoss();
            return Unit.INSTANCE;
        }
        Update update = (Update) result;
        Preferences.INSTANCE.getLastUpdateTimestamp().setValue(!update.hasForceUpdate() ? System.currentTimeMillis() : forcedTimestamp);
        if (update.hasUpdate()) {
            FragmentManager fragmentManager = ((UpdateFragment) this.fragment).requireFragmentManager();
            UpdateDialogs.show(fragmentManager, update);
        }
        ((UpdateFragment) this.fragment).requireFragmentManager().beginTransaction().remove((UpdateFragment) this.fragment).commitAllowingStateLoss();
        return Unit.INSTANCE;
    }

    public UpdateCheckHandler(int kind, Object fragment) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }
}
