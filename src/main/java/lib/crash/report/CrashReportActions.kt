/*
 * Handles the crash screen's copy and share buttons; both use the report's full text.
 */
package lib.crash.report

import android.content.Intent
import app.util.SystemUtils
import com.raltelio.eb.crash.CrashActivity
import lib.crash.report.model.CrashReport

/**
 * Copy and share of a crash report from the crash screen.
 */
object CrashReportActions {
    @JvmStatic
    fun copyReport(activity: CrashActivity, report: CrashReport) {
        SystemUtils.copyText(report.text)
    }

    @JvmStatic
    fun shareReport(activity: CrashActivity, report: CrashReport) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, report.text)
        // A chooser with no title lets the user pick the app that receives the plain text.
        activity.startActivity(Intent.createChooser(send, null))
    }
}
