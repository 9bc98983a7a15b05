/*
 * When the dialog is shown, it attaches UpdateClickListener instances tagged 0, 1 or 2 to the
 * buttons and fills the message view with the fragment's error message. The "qq" and "google"
 * literals always differ, so the market button branch never runs and the neutral button is always
 * wired.
 */
package app.update

import android.content.DialogInterface
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.R
import unnamed.UpdateClickListener

internal class UpdateDialogShowListener(
        @JvmField val dialogFragment: UpdateFragment,
        @JvmField val cancelable: Boolean) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // The cast throws ClassCastException if the dialog is not an AppCompat AlertDialog.
        dialog as AlertDialog

        if ("qq" == "google") { /* 市场下载按钮. */
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setText(R.string.eb_update_market)
                setOnClickListener(UpdateClickListener(0, this@UpdateDialogShowListener))
            }
        } else { /* 非 google 渠道保留正向按钮默认行为. */
            dialogFragment.isDialogShown()
        }

        /* 取消按钮. */
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            // Passing this listener gives the click handler access to dialogFragment and
            // cancelable.
            setOnClickListener(UpdateClickListener(1, this@UpdateDialogShowListener))
        }

        if ("qq" != "google") {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.apply {
                setOnClickListener(UpdateClickListener(2, this@UpdateDialogShowListener))
            }
        }

        /* 设置错误消息内容. */
        dialog.findViewById<TextView>(R.id.eb_message_text_view)?.apply {
            // A null error message leaves the text view empty.
            text = dialogFragment.error.message
        }
    }
}
