/*
 * When the view is clicked, opens the URL held as the second element of the pair, using the
 * AboutOpenSourceView's context.
 */
package about

import android.view.View
import app.util.ActivityLauncher
import com.raltelio.eb.about.AboutOpenSourceView

class OpenSourceClickListener(
        private val view: AboutOpenSourceView,
        private val openSource: Pair<String, String>
) : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityLauncher.openUrl(view.context, openSource.second)
    }
}
