/*
 * On first creation it loads /update.json and keeps the Disposable, so onDestroy can drop a
 * request still in flight. A matching signature swaps the splash for MainFragment; otherwise
 * SignatureUpdateAction gets the update, and errors go to SignatureErrorAction. As the signature
 * dialog's Validator it answers that dialog's buttons, which works only when the dialog sits in
 * this fragment's child fragment manager.
 */
package com.raltelio.eb.splash

import app.splash.SignatureErrorAction
import app.splash.SignatureUpdateAction
import app.modules.base.signature.SignatureDialogFragment
import app.util.ActivityLauncher
import app.util.Md5Utils
import app.util.PackageUtils
import android.os.Bundle
import com.raltelio.eb.fragment.EBFragment
import com.raltelio.eb.fragment.FragmentHelper
import com.raltelio.eb.githubapi.model.content.Update
import com.raltelio.windowcamera.main.MainFragment
import io.reactivex.disposables.Disposable
import request.RequestLoader

/**
 * Checks that this build is signed as the official one before the main screen shows. A build
 * that isn't gets the dialog that offers the official download and goes no further; when the
 * update info can't be loaded, the splash tells so and finishes.
 */
class EBSplashFragment : EBFragment(), SignatureDialogFragment.Validator {
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            request = RequestLoader.instance.requestTyped(Update::class.java, "/update.json",
                    onSuccess = { update -> if (isOfficial(update)) finishSplash() else SignatureUpdateAction(this)(update) },
                    onError = SignatureErrorAction(this))
        }
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }

    /**
     * Unreadable signatures count as not official.
     */
    private fun isOfficial(update: Update): Boolean = runCatching {
        // Each signing certificate's bytes are hashed to MD5 hex, and any one found in
        // update.signatures is enough.
        PackageUtils.getSignatures().any { Md5Utils.md5Hex(it.toByteArray()) in update.signatures }
    }.getOrDefault(false)

    fun finishSplash() {
        // parentFragmentManager throws when the fragment isn't attached, so a late callback does
        // nothing.
        if (isAdded) {
            FragmentHelper.replace(parentFragmentManager, MainFragment::class.java, android.R.id.content)
        }
    }

    /**
     * Positive button: opens the official download and leaves the app.
     */
    override fun checkStrict(key: String?): Boolean {
        // The key must be the tag of a dialog in the child manager whose arguments hold "url";
        // when either is missing it returns false and the app stays.
        val url = childFragmentManager.findFragmentByTag(key)?.arguments?.getString("url") ?: return false
        ActivityLauncher.openUrl(requireContext(), url)
        requireActivity().finish()
        return true
    }

    /**
     * Negative button: leaves the app.
     */
    override fun checkLoose(key: String?): Boolean {
        requireActivity().finish()
        return true
    }

    /**
     * The dialog has no neutral button; nothing passes here.
     */
    override fun checkRelaxed(key: String?): Boolean = false
}
