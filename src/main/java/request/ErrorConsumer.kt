/*
 * Handles a failed typed read. It dismisses the loading dialog, if one was given, and hands it a
 * retry that repeats the same request with the same type, path and callbacks. It then forwards the
 * error to onError.
 */
package request

import io.reactivex.disposables.Disposable

class ErrorConsumer<T>(
    private val loader: RequestLoader,
    private val dialog: Loadable<T>?,
    private val key: String,
    private val type: Class<T>,
    private val path: String,
    private val onSuccess: ((T) -> Unit)?,
    private val onError: ((Throwable) -> Unit)?,
    private val onComplete: ((Disposable) -> Unit)?
) : io.reactivex.functions.Consumer<Throwable> {
    @SuppressWarnings("unchecked")
    override fun accept(t: Throwable) {
        (dialog as LoadingDialog<T>?)?.dismissOnError(key, loader.loadings, t) {
            // The retry goes through requestTyped again, so it gets a new key and a new dialog
            // entry.
            loader.requestTyped(
                type,
                path,
                dialog,
                onSuccess,
                onError,
                onComplete
            )
        }
        onError?.invoke(t)
    }
}
