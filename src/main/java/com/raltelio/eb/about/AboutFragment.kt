/*
 * Fills the About layout in onViewCreated and hands its clicks and long presses to listener
 * objects that receive this fragment or its views. The open-source list reaches it through the
 * hosting activity's intent, where createIntent puts it under OPEN_SOURCES, so the screen expects
 * to be opened that way.
 */
package com.raltelio.eb.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import about.DeviceIdCopyListener
import about.OpenSourceClickListener
import about.SpinOnLongClickListener
import app.util.ActivityLauncher
import app.util.DeviceId
import app.util.PackageUtils
import app.util.SystemUtils
import base.app.AppHolder
import com.raltelio.eb.R
import kotlinx.android.synthetic.main.eb_about_fragment.*
import unnamed.AboutClickListener

/**
 * About screen: label, version, device id, update check, market and the open-source list its
 * intent carries.
 */
class AboutFragment : Fragment(R.layout.eb_about_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title, update and market views use AboutClickListener actions 0, 1 and 2 with this
        // fragment.
        eb_title_text_view.setOnClickListener(AboutClickListener(0, this))
        eb_version_text_view.text = PackageUtils.getVersionName()
        eb_icon.setOnLongClickListener(SpinOnLongClickListener)
        eb_device_id_text_view.text = DeviceId.androidIdMd5
        eb_device_id_text_view.setOnLongClickListener(DeviceIdCopyListener(this))
        eb_update_view.setOnClickListener(AboutClickListener(1, this))
        eb_market_view.setOnClickListener(AboutClickListener(2, this))
        // Each name-to-url pair becomes one AboutOpenSourceView, appended in list order; the extra
        // must be present, since a null does not pass the cast.
        @Suppress("UNCHECKED_CAST")
        (requireActivity().intent.getSerializableExtra(OPEN_SOURCES) as ArrayList<Pair<String, String>>).forEach { pair ->
            eb_open_source_layout.addView(AboutOpenSourceView(requireContext()).apply {
                setData(pair)
                // Replaces setData's listener: openUrl also toasts when nothing opens the url.
                setOnClickListener(OpenSourceClickListener(this, pair))
            })
        }
    }

    companion object {
        /**
         * The extra key shared by createIntent and onViewCreated; ArrayList and Kotlin's Pair are
         * both Serializable, so the list fits putExtra.
         */
        private const val OPEN_SOURCES = "open_sources"

        /**
         * An EBActivity intent showing About with the open-source list (name to url).
         */
        fun createIntent(openSources: ArrayList<Pair<String, String>>): Intent =
                ActivityLauncher.createEbActivityIntent(AppHolder.ebApp(), null, AboutFragment::class.java)
                        .putExtra(OPEN_SOURCES, openSources)

        /**
         * Toasts the label with the version name and code.
         */
        @JvmStatic
        fun onTitleClick(fragment: AboutFragment) {
            // Example text: the label, a space, the version name, then the version code in
            // parentheses.
            SystemUtils.showToast(fragment.requireContext(), "${fragment.getString(R.string.eb_label)} "
                    + "${PackageUtils.getVersionName()} (${PackageUtils.getVersionCode()})")
        }
    }
}
