/*
 * request adds it with the permission list in its arguments. On first creation, ask keeps only the
 * permissions that are not granted, sends a missing overlay permission to its settings screen once
 * and runs again on return, and passes the rest to requestPermissions. Either way, finish rechecks
 * every permission, reports to the parent and removes itself.
 */
package com.raltelio.eb.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Headless fragment that asks for permissions and hands the outcome to the fragment that asked
 * (its parent) through onRequestPermissionsResult. Drawing over other apps is granted on its own
 * settings screen, so that one is asked for there first.
 */
class PermissionFragment : Fragment() {
    companion object {
        private const val REQUEST_CODE = 1

        /**
         * Give it the asking fragment's childFragmentManager, since results go to parentFragment;
         * commitAllowingStateLoss adds it even after state is saved.
         */
        fun request(fragmentManager: FragmentManager, permissions: List<String>, tag: String? = null) {
            fragmentManager.beginTransaction()
                    .add(PermissionFragment().apply { arguments = bundleOf("permissions" to ArrayList(permissions)) },
                            tag ?: PermissionFragment::class.java.name)
                    .commitAllowingStateLoss()
        }
    }

    private val permissions: List<String> get() = requireArguments().getStringArrayList("permissions").orEmpty()

    private fun isGranted(permission: String): Boolean =
            if (permission == Manifest.permission.SYSTEM_ALERT_WINDOW && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(requireContext())
            } else {
                ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First creation only, so a recreated fragment does not start a second request.
        if (savedInstanceState == null) {
            ask(overlayAsked = false)
        }
    }

    private fun ask(overlayAsked: Boolean) {
        val missing = permissions.filterNot { isGranted(it) }
        when {
            // Example: CAMERA and SYSTEM_ALERT_WINDOW both missing open the overlay settings; back
            // with the overlay granted, only CAMERA is left for requestPermissions.
            missing.isEmpty() -> finish()
            Manifest.permission.SYSTEM_ALERT_WINDOW in missing && !overlayAsked -> startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${requireContext().packageName}")),
                    REQUEST_CODE)
            // Overlay still missing after its settings screen: finish reports at once, and the
            // other missing permissions are not requested.
            Manifest.permission.SYSTEM_ALERT_WINDOW in missing -> finish()
            else -> requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            ask(overlayAsked = true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            finish()
        }
    }

    /**
     * Tells the parent which permissions are granted now, and goes away.
     */
    private fun finish() {
        // One result per requested permission, in the same order, including those already granted
        // before the request.
        val results = permissions.map { if (isGranted(it)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        parentFragment?.onRequestPermissionsResult(REQUEST_CODE, permissions.toTypedArray(), results.toIntArray())
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
