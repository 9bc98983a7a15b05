/*
 * Builds an AlertDialog from the Params that show stores in its arguments beside the caller's
 * extras, and once the dialog appears gives each button a PermissionCheckListener that holds this
 * fragment through a SignatureDialogHolder. getValidator and getKey let code that holds only this
 * fragment reach the asking fragment and its "calling_id"; a validator is found only when show
 * gets the asking fragment's child fragment manager.
 */
package app.modules.base.signature

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.raltelio.eb.dialog.DialogCancel
import unnamed.PermissionCheckListener
import java.io.Serializable

/**
 * Dialog of the signature check. Its buttons (positive, negative, neutral) run
 * PermissionCheckListener 0, 1 and 2, and the [Validator] of the fragment that asked decides
 * whether the dialog closes.
 */
class SignatureDialogFragment : DialogFragment() {
    /**
     * A null text leaves that part out of the dialog.
     */
    class Params(
            val title: String?,
            val message: String?,
            val positive: String?,
            val negative: String?,
            val neutral: String?,
            val cancel: DialogCancel
    ) : Serializable

    /**
     * Each check receives getKey's value, which is null when the extras had no "calling_id".
     */
    interface Validator {
        fun checkStrict(key: String?): Boolean
        fun checkLoose(key: String?): Boolean
        fun checkRelaxed(key: String?): Boolean
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val params = requireArguments().getSerializable("params") as Params
        // Only NOT_CANCELABLE stops the back key; BACK_ONLY stays cancelable and the touch-outside
        // setting below keeps it from closing on a touch outside, so it gives isCancelable true
        // and no touch cancel.
        isCancelable = params.cancel != DialogCancel.NOT_CANCELABLE
        val dialog = AlertDialog.Builder(requireContext())
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positive, null)
                .setNegativeButton(params.negative, null)
                .setNeutralButton(params.neutral, null)
                .create()
        dialog.setCanceledOnTouchOutside(params.cancel == DialogCancel.CANCELABLE)
        // Buttons exist only once the dialog shows; a listener of its own also stops a click
        // from closing the dialog before the validator has decided.
        dialog.setOnShowListener {
            val holder = SignatureDialogHolder(this)
            // Each button's index in this list is the action its listener gets: 0 positive, 1
            // negative, 2 neutral, so reordering the list changes every button's work.
            listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
                    .forEachIndexed { action, which -> dialog.getButton(which)?.setOnClickListener(PermissionCheckListener(action, holder)) }
        }
        return dialog
    }

    companion object {
        /**
         * @param extras handed to the dialog as its arguments; "calling_id" names the caller.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, params: Params, tag: String, extras: Bundle): SignatureDialogFragment =
                SignatureDialogFragment().apply {
                    // The extras are copied into a new Bundle, and "params" overrides any entry of
                    // that name in them.
                    arguments = Bundle(extras).apply { putSerializable("params", params) }
                    show(fragmentManager, tag)
                }

        /**
         * The fragment that asked is the one whose child fragment manager shows the dialog.
         */
        @JvmStatic
        fun getValidator(fragment: SignatureDialogFragment): Validator? = fragment.parentFragment as? Validator

        @JvmStatic
        fun getKey(fragment: SignatureDialogFragment): String? = fragment.arguments?.getString("calling_id")
    }
}
