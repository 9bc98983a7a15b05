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
    fun preferences(): String = "_profile"

    private val sharedPreferences: SharedPreferences
        get() = ebApp.getSharedPreferences(preferences().toPreferenceStore(), Context.MODE_PRIVATE)

    val cameraCategory = PreferenceSpec<Unit>("camera_category", EmptyItemFactory.ALPHA)
    val backCameraCategory = PreferenceSpec<Unit>("back_camera_category", EmptyItemFactory.BETA)
    val frontCameraCategory = PreferenceSpec<Unit>("front_camera_category", EmptyItemFactory.GAMMA)
    val windowCategory = PreferenceSpec<Unit>("window_category", EmptyItemFactory.DELTA)
    val sizeCategory = PreferenceSpec<Unit>("size_category", EmptyItemFactory.EPSILON)
    val positionCategory = PreferenceSpec<Unit>("position_category", EmptyItemFactory.ZETA)
    val offsetCategory = PreferenceSpec<Unit>("offset_category", EmptyItemFactory.ETA)
    val marginCategory = PreferenceSpec<Unit>("margin_category", EmptyItemFactory.THETA)
    val borderCategory = PreferenceSpec<Unit>("border_category", EmptyItemFactory.IOTA)
    val gestureCategory = PreferenceSpec<Unit>("gesture_category", EmptyItemFactory.KAPPA)
    val actionCategory = PreferenceSpec<Unit>("action_category", EmptyItemFactory.LAMBDA)
    val flagCategory = PreferenceSpec<Unit>("flag_category", EmptyItemFactory.MU)
    val permissionCategory = PreferenceSpec<Unit>("permission_category", EmptyItemFactory.NU)

    val isFront = PreferenceSpec<Boolean>("is_front", ModeConfigProvider.variantB)
    val isPreview = PreferenceSpec<Boolean>("is_preview", ModeConfigProvider.variantE)
    val isVideo = PreferenceSpec<Boolean>("is_video", ModeConfigProvider.variantI)
    val backPhotoResolution = PreferenceSpec<String>("back_photo_resolution", SettingItemFactory.BACK_PHOTO_RESOLUTION)
    val backVideoProfile = PreferenceSpec<String>("back_video_profile", SettingItemFactory.BACK_VIDEO_PROFILE)
    val frontPhotoResolution = PreferenceSpec<String>("front_photo_resolution", SettingItemFactory.FRONT_PHOTO_RESOLUTION)
    val frontVideoProfile = PreferenceSpec<String>("front_video_profile", SettingItemFactory.FRONT_VIDEO_PROFILE)

    val windowAlpha = PreferenceSpec<Int>("window_alpha", CameraModeItemFactory.DEFAULT_100)
    val landscape = PreferenceSpec<Boolean>("landscape", ModeConfigProvider.variantF)
    val ratioProfile = PreferenceSpec<String>("ratio_profile", SettingItemFactory.RATIO)
    val scalePercent = PreferenceSpec<Int>("scale_percent", CameraModeItemFactory.DEFAULT_35)
    val positionX = PreferenceSpec<Int>("position_x", CameraModeItemFactory.DEFAULT_95)
    val positionY = PreferenceSpec<Int>("position_y", CameraModeItemFactory.DEFAULT_5)
    val offsetX = PreferenceSpec<Int>("offset_x", CameraModeItemFactory.DEFAULT_50_FIRST)
    val offsetY = PreferenceSpec<Int>("offset_y", CameraModeItemFactory.DEFAULT_50_SECOND)
    val marginX = PreferenceSpec<Int>("margin_x", CameraModeItemFactory.DEFAULT_50_FIRST)
    val marginY = PreferenceSpec<Int>("margin_y", CameraModeItemFactory.DEFAULT_50_SECOND)

    val borderVisible = PreferenceSpec<Boolean>("border_visible", ModeConfigProvider.variantA)
    val borderWidth = PreferenceSpec<Int>("border_width", CameraModeItemFactory.DEFAULT_2)
    val borderRadius = PreferenceSpec<Int>("border_radius", CameraModeItemFactory.DEFAULT_15)

    val dragEnabled = PreferenceSpec<Boolean>("drag_enabled", ModeConfigProvider.variantC)
    val vibrateEnabled = PreferenceSpec<Boolean>("vibrate_enabled", ModeConfigProvider.variantH)
    val singleTapAction = PreferenceSpec<String>("single_tap_action", SettingItemFactory.CAPTURE_ACTION)
    val doubleTapAction = PreferenceSpec<String>("double_tap_action", SettingItemFactory.SWITCH_ACTION)
    val longPressAction = PreferenceSpec<String>("long_press_action", SettingItemFactory.CLOSE_ACTION)

    val windowFlagEnabled = PreferenceSpec<Boolean>("window_flag_enabled", ModeConfigProvider.variantG)
    val touchFlagEnabled = PreferenceSpec<Boolean>("touch_flag_enabled", ModeConfigProvider.variantD)
    val systemAlertWindow = PreferenceSpec<String>("system_alert_window", SettingItemFactory.SYSTEM_ALERT_WINDOW)

    /**
     * Each category with the settings it holds, in screen order.
     */
    val categories: List<Pair<PreferenceSpec<Unit>, List<PreferenceSpec<*>>>> by lazy {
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
            field = value
            BusProvider.bus.post(StateEvent(value))
        }

    /**
     * The size the current camera captures at: its video profile in video mode, else its photo
     * resolution.
     */
    val captureSize: RotationSize
        get() {
            val device = if (isFront.value) CameraHelper.frontDevice else CameraHelper.backDevice
            val key = if (isVideo.value) {
                (if (isFront.value) frontVideoProfile else backVideoProfile).value
            } else {
                (if (isFront.value) frontPhotoResolution else backPhotoResolution).value
            }
            return device.sizeOf(key)
        }

    fun savePosition(positionX: Int, positionY: Int) {
        sharedPreferences.edit()
                .putInt(this.positionX.key, positionX)
                .putInt(this.positionY.key, positionY)
                .apply()
    }

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
