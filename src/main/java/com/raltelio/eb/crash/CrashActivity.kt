/*
 * Crash screen started with the CustomActivityOnCrash intent. It finishes unless the intent
 * carries a readable config. Otherwise it builds a report from EBReport plus the stack trace and
 * wires copy, share, long-press copy, close and restart to it. Back presses are ignored, so the
 * screen is left only through close or restart.
 */
package com.raltelio.eb.crash

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import com.raltelio.eb.R
import com.raltelio.eb.dev.EBReport
import kotlinx.android.synthetic.main.eb_crash_activity.*
import lib.crash.report.model.CrashReport
import unnamed.CrashReportClickListener

class CrashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent == null) {
            finish()
            return
        }

        // Any exception while reading the config is treated like a missing config and ends the
        // activity.
        val config = try {
            CustomActivityOnCrash.getConfigFromIntent(intent)
        } catch (e: Exception) {
            null
        }
        if (config == null) {
            finish()
            return
        }

        setContentView(R.layout.eb_crash_activity)

        // Copies the report text on long click.
        eb_icon.setOnLongClickListener {
            // The text is built again on each long press, so EBReport runs anew rather than
            // reusing report.
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, buildReportText(intent)))
            true
        }
        // Copy and share hand the same report text to CrashReportClickListener.
        val report = CrashReport(buildReportText(intent))
        eb_copy_view.setOnClickListener(CrashReportClickListener(0, this, report))
        eb_share_view.setOnClickListener(CrashReportClickListener(1, this, report))

        // Title.
        eb_title_text_view.text = getString(R.string.eb_crash_title, getString(R.string.eb_label))

        eb_close_view.setOnClickListener { CustomActivityOnCrash.closeApplication(this, config) }
        eb_restart_view.setOnClickListener { CustomActivityOnCrash.restartApplication(this, config) }
    }

    override fun onBackPressed() {
    }

    private fun buildReportText(intent: Intent): CharSequence {
        // A failing EBReport becomes the text "ERROR", so the stack trace is still included after
        // it.
        val ebReport = try {
            EBReport().create().toString()
        } catch (e: Throwable) {
            "ERROR"
        }
        // The result is the report, a blank line, "Stack trace:", then the trace taken from the
        // intent.
        return StringBuilder(ebReport).append("\n\nStack trace:\n")
            .append(CustomActivityOnCrash.getStackTraceFromIntent(intent)).toString()
    }
}
