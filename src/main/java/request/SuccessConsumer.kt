/*
 * On a successful read, dismisses the loading dialog, if one was given, and then passes the
 * decoded value to onSuccess.
 */
package request

class SuccessConsumer<T>(
    private val loader: RequestLoader,
    private val dialog: Loadable<T>?,
    private val key: String,
    private val onSuccess: ((T) -> Unit)?
) : io.reactivex.functions.Consumer<T> {
    @SuppressWarnings("unchecked")
    override fun accept(t: T) {
        (dialog as LoadingDialog<T>?)?.dismiss(key, loader.loadings, t)
        onSuccess?.invoke(t)
    }
}
