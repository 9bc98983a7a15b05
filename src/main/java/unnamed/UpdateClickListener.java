/*
 * Handles the three buttons of an update dialog, reading everything through an
 * UpdateDialogShowListener owner: action 0 opens the market, action 1 either restarts the app or
 * dismisses the dialog depending on its cancelable flag, and action 2 opens the update's URL,
 * hands that URL to copyText with the app's package name and shows a copied toast.
 */
package unnamed;

import android.view.View;

import app.modules.base.R;
import app.update.UpdateDialogShowListener;
import app.update.UpdateFragment;
import app.util.ActivityLauncher;
import app.util.SystemUtils;
import base.app.AppHolder;

/**
 * 更新对话框按钮点击监听器.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    @Override
    final public void onClick(View view) {
        switch (action) {
        case 0:
            // The dialog fragment's context comes from requireContext, which throws if the
            // fragment is no longer attached.
            ActivityLauncher.INSTANCE.openMarket(((UpdateDialogShowListener) owner).dialogFragment.requireContext());
            break;
        case 1:
            // When cancelable, the app is restarted and the activity finished; otherwise only the
            // dialog fragment's dismiss() runs.
            if (((UpdateDialogShowListener) owner).cancelable) {
                ActivityLauncher.INSTANCE.restartAppAndFinish();
            } else {
                ((UpdateDialogShowListener) owner).dialogFragment.dismiss();
            }
            break;
        case 2:
            ActivityLauncher.INSTANCE.openUrl(
                    ((UpdateDialogShowListener) owner).dialogFragment.requireContext(),
                    UpdateFragment.getUpdateInfo(((UpdateDialogShowListener) owner).dialogFragment).getUrl()
            );
            // The update info is looked up again for this step rather than reused from the open
            // call.
            SystemUtils.INSTANCE.copyText(
                    UpdateFragment.getUpdateInfo(((UpdateDialogShowListener) owner).dialogFragment).getUrl(),
                    AppHolder.INSTANCE.ebApp().getPackageName()
            );
            SystemUtils.INSTANCE.showToast(
                    ((UpdateDialogShowListener) owner).dialogFragment.requireContext(),
                    R.string.eb_update_copied,
                    false
            );
            break;
        default:
            // Other action values throw a NullPointerException.
            throw null;
        }
    }

    public UpdateClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
