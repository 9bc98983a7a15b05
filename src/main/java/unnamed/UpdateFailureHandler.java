package unnamed;

import android.content.Context;

import app.mobile.base.Strings;
import app.util.SystemUtils;

import b.v.N;

import com.raltelio.eb.update.UpdateFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateFailureHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final int kind;
    public final Object fragment;

    @Override
    public final Object invoke(Object result) {
        // The result argument is never read. Kind 1 shows the Strings.eb_update_failure toast
        // before calling N.a, and kind 0 only calls N.a. Any other kind throws
        // NullPointerException.
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw new NullPointerException();
            }
            Context context = ((UpdateFragment) this.fragment).requireContext();
            SystemUtils.showToast(SystemUtils.INSTANCE, context, Integer.valueOf(Strings.eb_update_failure), false, 4);
            N.a((UpdateFragment) this.fragment);
            return Unit.INSTANCE;
        }
        N.a((UpdateFragment) this.fragment);
        return Unit.INSTANCE;
    }

    public UpdateFailureHandler(int kind, Object fragment) {
        // Arity 1 matches Function1.
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }
}
