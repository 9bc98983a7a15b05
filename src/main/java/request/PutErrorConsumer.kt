/*
 * Handles a failed write. It dismisses the loading dialog, if one was given, with a retry that
 * repeats putContents with the same path, body and callbacks. It then forwards the error to
 * onError.
 */
package request

import io.reactivex.disposables.Disposable

@SuppressWarnings("unchecked")
class PutErrorConsumer(
    private val loader: RequestLoader,
    private val dialog: Loadable<Unit>?,
    private val key: String,
    private val path: String,
    private val body: Any?,
    private val onSuccess: (() -> Unit)?,
    private val onError: ((Throwable) -> Unit)?,
    private val onComplete: ((Disposable) -> Unit)?
) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        (dialog as LoadingDialog<Unit>?)?.dismissOnError(key, loader.loadings, t) {
            loader.putContents(path, body, dialog, onSuccess, onError, onComplete)
        }
        onError?.invoke(t)
    }
}
