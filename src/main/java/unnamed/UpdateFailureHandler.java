/*
 * Reacts to a failed update check by removing the UpdateFragment that holds this handler from its
 * fragment manager, for one kind after a toast, as selected by the kind field.
 */
package unnamed;

import android.content.Context;

import com.raltelio.windowcamera.R;
import app.util.SystemUtils;

import com.raltelio.eb.update.UpdateFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateFailureHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final int kind;
    /**
     * Typed as Object but cast to UpdateFragment on each use, so any other type throws
     * ClassCastException.
     */
    public final Object fragment;

    @Override
    public final Object invoke(Object result) {
        // The result argument is never read. Kind 1 shows the R.string.eb_update_failure toast
        // before removing the checker, and kind 0 only removes it. Any other kind throws
        // NullPointerException.
        if (kind != 0) {
            if (kind != 1) {
                throw new NullPointerException();
            }
            // requireContext throws IllegalStateException if the fragment is detached, so the
            // toast needs the fragment still attached.
            Context context = ((UpdateFragment) this.fragment).requireContext();
            SystemUtils.INSTANCE.showToast(context, R.string.eb_update_failure, false);
            ((UpdateFragment) this.fragment).requireFragmentManager().beginTransaction().remove((UpdateFragment) this.fragment).commitAllowingStateLoss();
            return Unit.INSTANCE;
        }
        ((UpdateFragment) this.fragment).requireFragmentManager().beginTransaction().remove((UpdateFragment) this.fragment).commitAllowingStateLoss();
        return Unit.INSTANCE;
    }

    public UpdateFailureHandler(int kind, Object fragment) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }
}
