/*
 * Reads and writes GitHub file contents under the package suffix folder, doing network work on IO
 * threads and delivering results on the main thread. Each call makes a key from System.nanoTime.
 * The subscribe callbacks show a LoadingDialog at subscription and close it on success or error.
 * They pass results and errors to the caller's callbacks, and the Disposable to onComplete.
 */
package request

import com.raltelio.eb.githubapi.GitHubApi
import app.util.PackageUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class RequestLoader {
    companion object {
        val instance = RequestLoader()
    }

    val disposables = CompositeDisposable()

    /**
     * An insertion-ordered map from request key to its open loading dialog; LoadingDialog.show
     * adds entries and LoadingDismissListener removes them.
     */
    val loadings = LinkedHashMap<String, Loadable<*>>()

    /**
     * Reads path under the suffix folder and decodes it into type; despite its name, onComplete is
     * called once at subscription with the Disposable, not at completion.
     */
    fun <T> requestTyped(
        type: Class<T>,
        path: String,
        dialog: Loadable<T>? = null,
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: ((Disposable) -> Unit)? = null
    ) : Disposable {
        // The current nanoTime as a decimal string keys this request's dialog in loadings.
        val key = System.nanoTime().toString()
        // The file is fetched on an IO thread, but decoding by ContentDecoder runs after
        // observeOn, so it happens on the main thread together with the callbacks.
        return GitHubApi.api
            .getContent(PackageUtils.getPackageSuffix() + path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ContentDecoder(type))
            .subscribe(
                SuccessConsumer(this, dialog, key, onSuccess),
                ErrorConsumer(
                    this,
                    dialog,
                    key,
                    type,
                    path,
                    onSuccess,
                    onError,
                    onComplete
                ),
                NoopAction,
                SubscribeConsumer(this, dialog, key, onComplete)
            )
    }

    /**
     * Lists the file's folder to find an existing file's sha, then writes body to the full path.
     */
    fun <T> putContents(
        path: String,
        body: T,
        dialog: Loadable<Unit>? = null,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: ((Disposable) -> Unit)? = null
    ) : Disposable {
        // Each call, including a retry, gets a fresh key. Listing, serializing and uploading run
        // on IO threads; only ToUnitFunction and the callbacks run on the main thread.
        val key = System.nanoTime().toString()
        // For example, "/a/b/c.json" lists "<suffix>/a/b" and matches the name "c.json"; a folder
        // not made yet (404) lists as empty, so the file is created. With no "/", both the listing
        // path and the name are the whole path.
        return GitHubApi.api
            .getContents(PackageUtils.getPackageSuffix() + path.substringBeforeLast("/", path))
            .onErrorResumeNext { error: Throwable ->
                if ((error as? HttpException)?.code() == 404) Observable.just(emptyList()) else Observable.error(error)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(PutContentFunction(body, path.substringAfterLast("/", path), path))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ToUnitFunction)
            .subscribe(
                ResultConsumer(this, dialog, key, onSuccess),
                PutErrorConsumer(
                    this,
                    dialog,
                    key,
                    path,
                    body,
                    onSuccess,
                    onError,
                    onComplete
                ),
                IdleAction,
                SubscribeErrorConsumer(
                    this,
                    dialog,
                    key,
                    onComplete
                )
            )
    }
}
