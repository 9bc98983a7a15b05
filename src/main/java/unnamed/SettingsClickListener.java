package unnamed;

import android.view.View;

import app.update.UpdateFragment;

/**
 * 更新按钮点击监听器.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    @Override
    final public void onClick(View view) {
        // 0 starts the update, 1 retries it; owner must be an UpdateFragment, and any other
        // action throws a NullPointerException.
        switch (action) {
        case 0:
            UpdateFragment.startUpdate((UpdateFragment) owner);
            break;
        case 1:
            UpdateFragment.retryUpdate((UpdateFragment) owner);
            break;
        default:
            throw null;
        }
    }

    public SettingsClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
