/*
 * show adds a new instance tagged "eb_update_check". Its onCreate runs again on every recreation
 * and starts the /update.json request with a LoadingDialog whose cancel mode follows the
 * "cancelable" argument. It hands success to UpdateCheckHandler and failure to
 * UpdateFailureHandler, both built with action 1 and this fragment.
 */
package com.raltelio.eb.update

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.raltelio.eb.dialog.DialogCancel
import com.raltelio.eb.githubapi.model.content.Update
import request.LoadingDialog
import request.RequestLoader
import unnamed.UpdateCheckHandler
import unnamed.UpdateFailureHandler

/**
 * The update check, a fragment without a view: once created it loads the update info behind a
 * loading dialog; its handlers show the result and then remove it.
 */
class UpdateFragment : Fragment() {
    companion object {
        /**
         * @param cancelable whether the loading dialog, and with it the check, can be cancelled.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, cancelable: Boolean) {
            // commitAllowingStateLoss lets the check be added even after the activity's state is
            // saved.
            fragmentManager.beginTransaction()
                    .add(UpdateFragment().apply { arguments = bundleOf("cancelable" to cancelable) }, "eb_update_check")
                    .commitAllowingStateLoss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: show(fm, false) gives a NOT_CANCELABLE loading dialog; true gives CANCELABLE,
        // which also allows a touch outside.
        RequestLoader.instance.requestTyped(
                Update::class.java,
                "/update.json",
                LoadingDialog(requireContext(),
                        if (requireArguments().getBoolean("cancelable")) DialogCancel.CANCELABLE else DialogCancel.NOT_CANCELABLE),
                UpdateCheckHandler(1, this) as (Update) -> Unit,
                UpdateFailureHandler(1, this) as (Throwable) -> Unit
        )
    }
}
