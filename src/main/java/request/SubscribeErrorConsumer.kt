package request

import io.reactivex.disposables.Disposable

class SubscribeErrorConsumer<T>(
    private val loader: RequestLoader,
    private val dialog: Loadable<T>?,
    private val key: String,
    private val onComplete: ((Disposable) -> Unit)?
) : io.reactivex.functions.Consumer<Disposable> {
    /**
     * Shows the dialog at subscription; onComplete is RequestLoader's and receives the Disposable.
     */
    @SuppressWarnings("unchecked")
    override fun accept(t: Disposable) {
        (dialog as LoadingDialog<T>?)?.show(key, loader.loadings, t)
        onComplete?.invoke(t)
    }
}
