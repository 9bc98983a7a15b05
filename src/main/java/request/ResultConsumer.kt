/*
 * On a successful write, dismisses the loading dialog, if one was given, and then calls onSuccess
 * with no arguments.
 */
package request

class ResultConsumer(
    private val loader: RequestLoader,
    private val dialog: Loadable<Unit>?,
    private val key: String,
    private val onSuccess: (() -> Unit)?
) : io.reactivex.functions.Consumer<Unit> {
    @SuppressWarnings("unchecked")
    override fun accept(t: Unit) {
        (dialog as LoadingDialog<Unit>?)?.dismiss(key, loader.loadings, t)
        onSuccess?.invoke()
    }
}
