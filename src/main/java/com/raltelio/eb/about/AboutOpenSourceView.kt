/*
 * Shows one open source entry as a name and URL pair. setData fills both texts and makes the whole
 * view open the URL in whatever app handles ACTION_VIEW.
 */
package com.raltelio.eb.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import com.raltelio.eb.R
import kotlinx.android.synthetic.main.eb_about_open_source_view.view.*

class AboutOpenSourceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        inflate(context, R.layout.eb_about_open_source_view, this)
    }

    fun setData(pair: Pair<String, String>) {
        eb_name.text = pair.first
        eb_url.text = pair.second
        // This replaces any earlier listener, so calling setData again points the click at the
        // newest URL.
        setOnClickListener {
            // Opens the url of the open source project.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pair.second)))
        }
    }
}
