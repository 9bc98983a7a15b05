/*
 * Builds the whole profile settings screen in code from AppSettings.categories. For each category
 * it adds a PreferenceCategory. For each setting in it, createPreference picks a widget by spec,
 * the widget gets its title from a looked-up string resource, and buildPreference from
 * ProfilePreferenceFragment adds it with its category. Toggles and the other widgets differ only
 * in how their shown value is seeded.
 */
package com.raltelio.windowcamera.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SeekBarPreference
import app.TogglePreference
import app.mobile.camera.device.CameraHelper
import com.raltelio.windowcamera.R
import profile.AppSettings
import profile.PreferenceSpec
import profile.fragment.ProfilePreferenceFragment
import profile.ratio.Action
import profile.ratio.ProfileRatio

/**
 * The profile settings screen: one category per AppSettings category, one preference per setting,
 * each titled by the string "profile_" + its key.
 */
class ProfileFragment : ProfilePreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        val context = preferenceManager.context
        // Categories and their settings are added in list order, which is the order on screen.
        AppSettings.categories.forEach { (category, specs) ->
            buildPreference(PreferenceCategory(context).apply { setTitle(titleOf(category)) }, category)
            specs.forEach { spec ->
                val preference = createPreference(context, spec)
                preference.setTitle(titleOf(spec))
                if (preference is TogglePreference) {
                    buildPreference(preference, spec, category)
                    // buildPreference writes a toggle's default to the file only: show what it holds.
                    preference.isChecked = spec.value as Boolean
                } else {
                    // The preference writes its default itself when it is added, unless a value is stored.
                    preference.setDefaultValue(spec.valuesProvider().default)
                    buildPreference(preference, spec, category)
                }
            }
        }
    }

    /**
     * Looks up the string named "profile_" plus the key, so key "is_front" gives profile_is_front;
     * getIdentifier returns 0 when no such string exists.
     */
    private fun titleOf(spec: PreferenceSpec<*>): Int =
            resources.getIdentifier("profile_${spec.key}", "string", requireContext().packageName)

    /**
     * Specs are matched by identity against AppSettings' fields, since PreferenceSpec does not
     * override equals; any spec not named here falls to the last branch.
     */
    private fun createPreference(context: Context, spec: PreferenceSpec<*>): Preference = when (spec) {
        AppSettings.ratioProfile -> listPreference(context, ProfileRatio.labels, ProfileRatio.values)
        AppSettings.singleTapAction, AppSettings.doubleTapAction, AppSettings.longPressAction -> listPreference(context,
                resources.getTextArray(R.array.profile_action_entries), Action.values().map { it.key }.toTypedArray())
        // Each size string is both the label and the stored value, in the "WIDTHxHEIGHT" form that
        // WindowCamera.sizeOf splits, so "1920x1080" becomes 1920 and 1080.
        AppSettings.backPhotoResolution -> sizePreference(context, CameraHelper.backDevice.photoSizes)
        AppSettings.backVideoProfile -> sizePreference(context, CameraHelper.backDevice.videoSizes)
        AppSettings.frontPhotoResolution -> sizePreference(context, CameraHelper.frontDevice.photoSizes)
        AppSettings.frontVideoProfile -> sizePreference(context, CameraHelper.frontDevice.videoSizes)
        // Tapping this preference launches its intent, the system screen that grants drawing over
        // other apps to this package.
        AppSettings.systemAlertWindow -> Preference(context).apply {
            intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
        }
        // Positions past 0..100 put the window partly off screen (see LayoutUpdater).
        AppSettings.positionX, AppSettings.positionY -> seekBarPreference(context, -99, 199)
        else -> if (spec.valuesProvider().default is Boolean) TogglePreference(context) else seekBarPreference(context, 0, 100)
    }

    private fun seekBarPreference(context: Context, min: Int, max: Int) = SeekBarPreference(context).apply {
        this.min = min
        this.max = max
        showSeekBarValue = true
    }

    private fun sizePreference(context: Context, sizes: List<String>) =
            listPreference(context, sizes.toTypedArray(), sizes.toTypedArray())

    private fun listPreference(context: Context, labels: Array<out CharSequence>, values: Array<out CharSequence>) =
            ListPreference(context).apply {
                entries = labels
                entryValues = values
                summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            }
}
