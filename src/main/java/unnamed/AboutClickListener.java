/*
 * Dispatches clicks for an AboutFragment by the action number fixed at construction: 0 forwards to
 * the fragment's title handler, 1 shows the update screen in its child fragment manager with
 * false, and 2 opens the market from its context.
 */
package unnamed;

import android.view.View;

import com.raltelio.eb.about.AboutFragment;
import com.raltelio.eb.update.UpdateFragment;

import app.util.ActivityLauncher;

/**
 * "关于"点击监听器.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Every action casts owner to AboutFragment, so any other owner type fails with a
     * ClassCastException on click.
     */
    public final Object owner;

    /**
     * @see AboutFragment#onTitleClick(AboutFragment)
     */
    @Override
    final public void onClick(View view) {
        switch (action) {
        case 0:
            AboutFragment.onTitleClick((AboutFragment) owner);
            break;
        case 1:
            UpdateFragment.show(((AboutFragment) owner).getChildFragmentManager(), false);
            break;
        case 2:
            ActivityLauncher.INSTANCE.openMarket(((AboutFragment) owner).requireContext());
            break;
        default:
            // Actions other than 0, 1 and 2 throw a NullPointerException.
            throw null;
        }
    }

    public AboutClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
