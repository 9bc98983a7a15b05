/*
 * Supplies default values for camera and action settings, picked by the index field and then by
 * the profile mode read from ProfileMode.Companion.get() on each invoke call. Some cases also
 * query CameraHelper.INSTANCE at call time for the back or front device, so the returned key
 * depends on the device state when invoke runs as well as on the mode. The action and ratio cases
 * pick different Action keys or ProfileRatio values per mode, while the device cases keep one key
 * and vary only the trailing arguments. Indexes outside 0..8 throw NullPointerException.
 */
package unnamed;

import app.mobile.camera.device.CameraHelper;
import profile.ratio.Action;
import profile.ProfileMode;
import profile.ratio.ProfileRatio;
import profile.PreferenceSpec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the default setting values, chosen by the current profile mode.
 */
public final class SettingItemFactory extends Lambda<Object> implements Function0<Object> {
    public static final SettingItemFactory BACK_PHOTO_RESOLUTION = new SettingItemFactory(0);
    public static final SettingItemFactory BACK_VIDEO_PROFILE = new SettingItemFactory(1);
    public static final SettingItemFactory SWITCH_ACTION = new SettingItemFactory(2);
    public static final SettingItemFactory FRONT_PHOTO_RESOLUTION = new SettingItemFactory(3);
    public static final SettingItemFactory FRONT_VIDEO_PROFILE = new SettingItemFactory(4);
    public static final SettingItemFactory CLOSE_ACTION = new SettingItemFactory(5);
    public static final SettingItemFactory RATIO = new SettingItemFactory(6);
    public static final SettingItemFactory CAPTURE_ACTION = new SettingItemFactory(7);
    public static final SettingItemFactory SYSTEM_ALERT_WINDOW = new SettingItemFactory(8);
    /**
     * Chooses the case in invoke; set once by the constructor and never changed.
     */
    public final int index;

    @Override
    public final Object invoke() {
        // Every case reads the mode before branching, so a null mode throws NullPointerException
        // even in case 8, whose branches are all alike.
        switch (index) {
            case 0: {
                ProfileMode mode = ProfileMode.Companion.get();
                // All branches return the back device's photo resolution key; only WALKING swaps
                // the null/30 tail for false/true/10.
                switch (mode) {
                    case DEFAULT:
                        // getBackDevice() is called inside each branch, so the device's current
                        // state is read on every invoke rather than once at construction.
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getPhotoResolution().key, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getPhotoResolution().key, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getPhotoResolution().key, null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getPhotoResolution().key, null, null, null, null, 30);
                }
            }
            case 1: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Same as case 0 but with the back device's video profile key.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getVideoProfile().key, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getVideoProfile().key, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getVideoProfile().key, null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getBackDevice().getVideoProfile().key, null, null, null, null, 30);
                }
            }
            case 2: {
                ProfileMode mode = ProfileMode.Companion.get();
                // The key changes with the mode: DEFAULT and unnamed modes get SWITCH_IS_FRONT,
                // WALKING gets NONE with the false/true/10 tail, and MIRROR gets
                // SWITCH_IS_PREVIEW.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(Action.SWITCH_IS_FRONT.key, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(Action.NONE.key, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(Action.SWITCH_IS_PREVIEW.key, null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(Action.SWITCH_IS_FRONT.key, null, null, null, null, 30);
                }
            }
            case 3: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Mirrors case 0 with the front device's photo resolution key in place of the back
                // one.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getPhotoResolution().key, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getPhotoResolution().key, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getPhotoResolution().key, null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getPhotoResolution().key, null, null, null, null, 30);
                }
            }
            case 4: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Mirrors case 1 with the front device's video profile key.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getVideoProfile().key, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getVideoProfile().key, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getVideoProfile().key, null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(CameraHelper.INSTANCE.getFrontDevice().getVideoProfile().key, null, null, null, null, 30);
                }
            }
            case 5: {
                ProfileMode mode = ProfileMode.Companion.get();
                // MIRROR keeps CLOSE_APP like DEFAULT but takes the false/true/10 tail, while
                // WALKING switches the key to NONE.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(Action.CLOSE_APP.key, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(Action.NONE.key, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(Action.CLOSE_APP.key, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(Action.CLOSE_APP.key, null, null, null, null, 30);
                }
            }
            case 6: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Unlike the action cases, this stores ProfileRatio's value field rather than a
                // key: CAPTURE for DEFAULT and unnamed modes, SCREEN for WALKING and MIRROR.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(ProfileRatio.CAPTURE.value, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(ProfileRatio.SCREEN.value, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(ProfileRatio.SCREEN.value, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(ProfileRatio.CAPTURE.value, null, null, null, null, 30);
                }
            }
            case 7: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Only WALKING departs from CAPTURE, returning NONE with the false/true/10 tail;
                // MIRROR and unnamed modes match DEFAULT.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(Action.CAPTURE.key, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(Action.NONE.key, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(Action.CAPTURE.key, null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(Action.CAPTURE.key, null, null, null, null, 30);
                }
            }
            case 8: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Each branch returns the same fixed string with the null/30 tail, so once the
                // lookup succeeds the result does not depend on the mode.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>("system_alert_window", null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>("system_alert_window", null, null, null, null, 30);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>("system_alert_window", null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>("system_alert_window", null, null, null, null, 30);
                }
            }
            default:
                // An index beyond 0..8 throws NullPointerException.
                throw new NullPointerException();
        }
    }

    /**
     * super(0) gives the Kotlin Lambda arity for the no-argument invoke. The index is not
     * range-checked here, so a bad value fails only when invoke runs.
     */
    public SettingItemFactory(int index) {
        super(0);
        this.index = index;
    }
}
