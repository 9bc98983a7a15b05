package lib.crash.report

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.raltelio.eb.crash.CrashActivity
import lib.crash.report.model.CrashReport

/**
 * Copy and share of a crash report from the crash screen.
 */
object CrashReportActions {
    @JvmStatic
    fun copyReport(activity: CrashActivity, report: CrashReport) {
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, report.text))
    }

    @JvmStatic
    fun shareReport(activity: CrashActivity, report: CrashReport) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, report.text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
