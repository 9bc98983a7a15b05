/*
 * Starts or stops the floating window camera from the MainFragment's action button. Action 0
 * disables the button, stops WindowCameraService and posts a "stop" bundle on the bus; action 1
 * requests the service's required permissions in the child fragment manager and posts a "start"
 * bundle. Both posts pair the key "window_camera_service_fab" with a bundle whose "value" entry
 * names the step.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;

import com.raltelio.eb.permission.PermissionFragment;
import com.raltelio.windowcamera.main.MainFragment;
import com.raltelio.windowcamera.service.WindowCameraService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.raltelio.eb.eventbus.BusProvider;
import app.modules.camera.R;

import kotlin.Pair;

/**
 * 悬浮窗启停按钮.
 */
public final class WindowCameraFabListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    @Override
    final public void onClick(View view) {
        switch (action) {
        case 0:
            FloatingActionButton floatingActionButton = (FloatingActionButton) ((MainFragment) owner)._$_findCachedViewById(R.id.floating_action_button);
            // The button is disabled before stopping so a second tap cannot issue another stop;
            // nothing here enables it again.
            floatingActionButton.setEnabled(false);
            WindowCameraService.stop(((MainFragment) owner).requireContext());
            {
                Bundle bundle = BundleKt.bundleOf(
                        new Pair<>("value", "stop")
                );
                BusProvider.getBus().post(new Pair<>("window_camera_service_fab", bundle));
            }
            break;
        case 1:
            FragmentManager fragmentManager = ((MainFragment) owner).getChildFragmentManager();
            PermissionFragment.Companion.request(
                    fragmentManager,
                    WindowCameraService.requiredPermissions(),
                    null
            );
            {
                Bundle bundle = BundleKt.bundleOf(
                        new Pair<>("value", "start")
                );
                BusProvider.getBus().post(new Pair<>("window_camera_service_fab", bundle));
            }
            break;
        default:
            // Other action values throw a NullPointerException.
            throw null;
        }
    }

    public WindowCameraFabListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
