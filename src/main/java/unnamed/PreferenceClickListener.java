/*
 * Handles two menu preference clicks on a MenuPreferenceFragment: action 0 asks for storage read
 * and write permission through a PermissionFragment in the fragment's child manager, and action 1
 * launches the about screen for a result and posts an ABOUT menu event on the bus.
 */
package unnamed;

import android.Manifest;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import com.raltelio.eb.about.AboutFragment;
import com.raltelio.eb.permission.PermissionFragment;
import com.raltelio.windowcamera.menu.MenuPreferenceFragment;

import com.raltelio.eb.eventbus.BusProvider;
import app.util.ActivityLauncher;
import app.modules.camera.event.MenuEvent;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final Object owner;

    @Override
    final public boolean onPreferenceClick(Preference preference) {
        switch (action) {
        case 0:
            FragmentManager fragmentManager = ((MenuPreferenceFragment) owner).getChildFragmentManager();
            // Both storage permissions go into one list, so they are requested together in a
            // single call.
            List<String> permissions = CollectionsKt.listOf(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
            PermissionFragment.Companion.request(
                    fragmentManager,
                    permissions,
                    null
            );

            break;
        case 1:
            ActivityLauncher.INSTANCE.startIntentForResultSafely(
                    ((MenuPreferenceFragment) owner).requireActivity(),
                    AboutFragment.Companion.createIntent(new ArrayList<>()),
                    0
            );
            // The event is posted after the launch call returns, in the same click.
            BusProvider.getBus().post(MenuEvent.ABOUT);
            break;
        default:
            // Other action values throw a NullPointerException.
            throw null;
        }
        // Returning false for both actions reports the click as not handled, so the preference's
        // own click behaviour still runs.
        return false;
    }

    public PreferenceClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
