/*
 * Builds a PutContentsRequest from the target folder's listing and sends it through GitHubApi. The
 * body is serialized to JSON and Base64-encoded. If a listing entry has the same name, its sha is
 * attached; with none, the sha stays null and the file is created.
 */
package request

import android.util.Base64
import com.raltelio.eb.githubapi.GitHubApi
import com.raltelio.eb.githubapi.model.Content
import com.raltelio.eb.githubapi.model.PutContentsRequest
import com.raltelio.eb.library.Libraries
import app.util.DeviceId
import app.util.PackageUtils
import io.reactivex.Observable

class PutContentFunction(
    private val body: Any?,
    private val name: String,
    private val path: String
) : io.reactivex.functions.Function<List<Content>, Observable<Unit>> {
    override fun apply(t: List<Content>): Observable<Unit> {
        val putContentsRequest = PutContentsRequest()
        // The commit message is the suffix, the version code and the device ID hash joined by
        // single spaces, for example "<suffix> 42 <hash>".
        putContentsRequest.message = PackageUtils.getPackageSuffix() + " " +
                PackageUtils.getVersionCode() + " " +
                DeviceId.androidIdMd5
        putContentsRequest.content = Base64.encodeToString(
            Libraries.gson.toJson(body).toByteArray(),
            Base64.NO_WRAP
        )
        putContentsRequest.sha = t.find { it.name == name }?.sha
        return GitHubApi.api.putContents(PackageUtils.getPackageSuffix() + path, putContentsRequest)
    }
}
