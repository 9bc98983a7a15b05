/*
 * Holds the app's profile settings as PreferenceSpec fields. Each is read and written through the
 * "_profile" preferences file, and its default comes from the mode factories, so defaults change
 * as the mode changes. categories groups the specs for ProfileFragment. captureState carries the
 * live camera state to subscribers on the event bus. captureSize turns the current front, video
 * and size settings into the camera's capture size. savePosition and the listener methods work on
 * the same file the specs use.
 */
package profile

import android.content.Context
import android.content.SharedPreferences
import app.mobile.camera.device.CameraHelper
import app.preference.toPreferenceStore
import app.util.RotationSize
import com.raltelio.eb.eventbus.BusProvider
import common.extension.ebApp
import unnamed.CameraModeItemFactory
import unnamed.EmptyItemFactory
import unnamed.ModeConfigProvider
import unnamed.SettingItemFactory

/**
 * The profile's settings, kept in the "_profile" file; each default follows the profile mode.
 */
object AppSettings {
    /**
     * The same name feeds this object's file and every PreferenceSpec's delegate, so both see one
     * store.
     */
    fun preferences(): String = "_profile"

    private val sharedPreferences: SharedPreferences
        get() = ebApp.getSharedPreferences(preferences().toPreferenceStore(), Context.MODE_PRIVATE)

    /**
     * Category specs of Unit hold no stored value; ProfileFragment uses them only for the category
     * headers.
     */
    val cameraCategory = PreferenceSpec<Unit>("camera_category", EmptyItemFactory.CAMERA_CATEGORY)
    val backCameraCategory = PreferenceSpec<Unit>("back_camera_category", EmptyItemFactory.BACK_CAMERA_CATEGORY)
    val frontCameraCategory = PreferenceSpec<Unit>("front_camera_category", EmptyItemFactory.FRONT_CAMERA_CATEGORY)
    val windowCategory = PreferenceSpec<Unit>("window_category", EmptyItemFactory.WINDOW_CATEGORY)
    val sizeCategory = PreferenceSpec<Unit>("size_category", EmptyItemFactory.SIZE_CATEGORY)
    val positionCategory = PreferenceSpec<Unit>("position_category", EmptyItemFactory.POSITION_CATEGORY)
    val offsetCategory = PreferenceSpec<Unit>("offset_category", EmptyItemFactory.OFFSET_CATEGORY)
    val marginCategory = PreferenceSpec<Unit>("margin_category", EmptyItemFactory.MARGIN_CATEGORY)
    val borderCategory = PreferenceSpec<Unit>("border_category", EmptyItemFactory.BORDER_CATEGORY)
    val gestureCategory = PreferenceSpec<Unit>("gesture_category", EmptyItemFactory.GESTURE_CATEGORY)
    val actionCategory = PreferenceSpec<Unit>("action_category", EmptyItemFactory.ACTION_CATEGORY)
    val flagCategory = PreferenceSpec<Unit>("flag_category", EmptyItemFactory.FLAG_CATEGORY)
    val permissionCategory = PreferenceSpec<Unit>("permission_category", EmptyItemFactory.PERMISSION_CATEGORY)

    /**
     * Boolean mode flags; WindowCamera reads isFront, isPreview and isVideo each time it opens or
     * starts a preview.
     */
    val isFront = PreferenceSpec<Boolean>("is_front", ModeConfigProvider.IS_FRONT)
    val isPreview = PreferenceSpec<Boolean>("is_preview", ModeConfigProvider.IS_PREVIEW)
    val isVideo = PreferenceSpec<Boolean>("is_video", ModeConfigProvider.IS_VIDEO)
    /**
     * Size keys in "WIDTHxHEIGHT" form, chosen in ProfileFragment from the sizes the camera lists.
     */
    val backPhotoResolution = PreferenceSpec<String>("back_photo_resolution", SettingItemFactory.BACK_PHOTO_RESOLUTION)
    val backVideoProfile = PreferenceSpec<String>("back_video_profile", SettingItemFactory.BACK_VIDEO_PROFILE)
    val frontPhotoResolution = PreferenceSpec<String>("front_photo_resolution", SettingItemFactory.FRONT_PHOTO_RESOLUTION)
    val frontVideoProfile = PreferenceSpec<String>("front_video_profile", SettingItemFactory.FRONT_VIDEO_PROFILE)

    val windowAlpha = PreferenceSpec<Int>("window_alpha", CameraModeItemFactory.WINDOW_ALPHA)
    val landscape = PreferenceSpec<Boolean>("landscape", ModeConfigProvider.LANDSCAPE)
    val ratioProfile = PreferenceSpec<String>("ratio_profile", SettingItemFactory.RATIO)
    val scalePercent = PreferenceSpec<Int>("scale_percent", CameraModeItemFactory.SCALE_PERCENT)
    /**
     * Their sliders in ProfileFragment run from -99 to 199; savePosition writes both at once.
     */
    val positionX = PreferenceSpec<Int>("position_x", CameraModeItemFactory.POSITION_X)
    val positionY = PreferenceSpec<Int>("position_y", CameraModeItemFactory.POSITION_Y)
    /**
     * Offsets and margins share one provider per axis, so they start from the same defaults.
     */
    val offsetX = PreferenceSpec<Int>("offset_x", CameraModeItemFactory.OFFSET_MARGIN_X)
    val offsetY = PreferenceSpec<Int>("offset_y", CameraModeItemFactory.OFFSET_MARGIN_Y)
    val marginX = PreferenceSpec<Int>("margin_x", CameraModeItemFactory.OFFSET_MARGIN_X)
    val marginY = PreferenceSpec<Int>("margin_y", CameraModeItemFactory.OFFSET_MARGIN_Y)

    val borderVisible = PreferenceSpec<Boolean>("border_visible", ModeConfigProvider.BORDER_VISIBLE)
    val borderWidth = PreferenceSpec<Int>("border_width", CameraModeItemFactory.BORDER_WIDTH)
    val borderRadius = PreferenceSpec<Int>("border_radius", CameraModeItemFactory.BORDER_RADIUS)

    val dragEnabled = PreferenceSpec<Boolean>("drag_enabled", ModeConfigProvider.DRAG_ENABLED)
    val vibrateEnabled = PreferenceSpec<Boolean>("vibrate_enabled", ModeConfigProvider.VIBRATE_ENABLED)
    /**
     * Each holds an Action key, chosen in ProfileFragment from Action's keys.
     */
    val singleTapAction = PreferenceSpec<String>("single_tap_action", SettingItemFactory.CAPTURE_ACTION)
    val doubleTapAction = PreferenceSpec<String>("double_tap_action", SettingItemFactory.SWITCH_ACTION)
    val longPressAction = PreferenceSpec<String>("long_press_action", SettingItemFactory.CLOSE_ACTION)

    val windowFlagEnabled = PreferenceSpec<Boolean>("window_flag_enabled", ModeConfigProvider.WINDOW_FLAG_ENABLED)
    val touchFlagEnabled = PreferenceSpec<Boolean>("touch_flag_enabled", ModeConfigProvider.TOUCH_FLAG_ENABLED)
    /**
     * Its preference opens the system screen for drawing over other apps.
     */
    val systemAlertWindow = PreferenceSpec<String>("system_alert_window", SettingItemFactory.SYSTEM_ALERT_WINDOW)

    /**
     * Each category with the settings it holds, in screen order.
     */
    val categories: List<Pair<PreferenceSpec<Unit>, List<PreferenceSpec<*>>>> by lazy {
        // Built once, on first read; the order of the pairs and of each inner list is the order in
        // which ProfileFragment adds them.
        listOf(
                cameraCategory to listOf(isFront, isPreview, isVideo),
                backCameraCategory to listOf(backPhotoResolution, backVideoProfile),
                frontCameraCategory to listOf(frontPhotoResolution, frontVideoProfile),
                windowCategory to listOf(windowAlpha, landscape),
                sizeCategory to listOf(ratioProfile, scalePercent),
                positionCategory to listOf(positionX, positionY),
                offsetCategory to listOf(offsetX, offsetY),
                marginCategory to listOf(marginX, marginY),
                borderCategory to listOf(borderVisible, borderWidth, borderRadius),
                gestureCategory to listOf(dragEnabled, vibrateEnabled),
                actionCategory to listOf(singleTapAction, doubleTapAction, longPressAction),
                flagCategory to listOf(windowFlagEnabled, touchFlagEnabled),
                permissionCategory to listOf(systemAlertWindow))
    }

    /**
     * Not stored: set by the window's camera, and each change is posted as a StateEvent.
     */
    var captureState: CaptureState = CaptureState.CLOSED
        set(value) {
            // Every assignment posts an event, even one that repeats the current state, so
            // subscribers such as MainFragment refresh each time.
            field = value
            BusProvider.bus.post(StateEvent(value))
        }

    /**
     * The size the current camera captures at: its video profile in video mode, else its photo
     * resolution.
     */
    val captureSize: RotationSize
        get() {
            // For example, the front camera in video mode reads frontVideoProfile's key and asks
            // the front device for that size.
            val device = if (isFront.value) CameraHelper.frontDevice else CameraHelper.backDevice
            val key = if (isVideo.value) {
                (if (isFront.value) frontVideoProfile else backVideoProfile).value
            } else {
                (if (isFront.value) frontPhotoResolution else backPhotoResolution).value
            }
            return device.sizeOf(key)
        }

    fun savePosition(positionX: Int, positionY: Int) {
        // Both coordinates go in one edit, so a listener never sees x changed without y; apply
        // writes to disk in the background.
        sharedPreferences.edit()
                .putInt(this.positionX.key, positionX)
                .putInt(this.positionY.key, positionY)
                .apply()
    }

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // The file holds listeners by weak reference, so the caller must keep its listener for as
        // long as it should hear changes, and must unregister the same instance.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
