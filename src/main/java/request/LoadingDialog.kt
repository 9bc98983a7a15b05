/*
 * Shows a spinner dialog for one request. show runs at subscription: it stores the dialog under
 * its key in the shared loadings map and sets dismissal to dispose the request. dismiss and
 * dismissOnError only close the dialog; the map entry is removed by the dismiss listener.
 */
package request

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.raltelio.eb.R
import com.raltelio.eb.dialog.DialogCancel
import io.reactivex.disposables.Disposable

class LoadingDialog<T>(
    private val context: Context,
    private val dialogCancel: DialogCancel
) : Loadable<T> {
    private var dialog: AppCompatDialog? = null

    fun show(key: String, loadings: LinkedHashMap<String, Loadable<*>>, disposable: Disposable) {
        val dialog = AppCompatDialog(context, 0)
        // NOT_CANCELABLE blocks the back button, and only CANCELABLE also allows closing by a
        // touch outside the dialog.
        dialog.setCancelable(dialogCancel != DialogCancel.NOT_CANCELABLE)
        dialog.setCanceledOnTouchOutside(dialogCancel == DialogCancel.CANCELABLE)
        dialog.setContentView(R.layout.eb_loading_dialog)
        dialog.setOnDismissListener(LoadingDismissListener(loadings, key, disposable))
        dialog.show()
        this.dialog = dialog
        loadings[key] = this
    }

    fun dismiss(key: String, loadings: LinkedHashMap<String, Loadable<*>>, t: T) {
        dialog?.let {
            // Clearing the field before dismissing makes a second dismiss call do nothing.
            dialog = null
            it.dismiss()
        }
    }

    fun dismissOnError(key: String, loadings: LinkedHashMap<String, Loadable<*>>, t: Throwable, retry: () -> Unit) {
        dialog?.let {
            dialog = null
            it.dismiss()
        }
    }
}
