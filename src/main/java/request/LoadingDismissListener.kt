/*
 * When a loading dialog closes, drops its loadings entry and disposes the request if it is still
 * running, so cancelling the dialog stops the request.
 */
package request

import android.content.DialogInterface
import io.reactivex.disposables.Disposable

class LoadingDismissListener(private val loadings: LinkedHashMap<String, Loadable<*>>, private val key: String, private val disposable: Disposable) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        loadings.remove(key)
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
