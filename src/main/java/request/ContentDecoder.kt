/*
 * Turns a fetched Content into an object of the given class: it Base64-decodes the content field
 * and parses the resulting text as JSON with Gson.
 */
package request

import android.util.Base64
import com.raltelio.eb.githubapi.model.Content
import com.raltelio.eb.library.Libraries

class ContentDecoder<T>(private val type: Class<T>) : io.reactivex.functions.Function<Content, T> {
    override fun apply(t: Content): T {
        return Libraries.gson.fromJson(String(Base64.decode(t.content, Base64.NO_WRAP)), type)
    }
}
