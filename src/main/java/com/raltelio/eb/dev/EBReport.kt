/*
 * Each create call builds a fresh CrashReport from one multi-line text; trimIndent removes the
 * shared leading spaces and the blank first and last lines.
 */
package com.raltelio.eb.dev

import android.os.Build
import app.util.DeviceId
import app.util.PackageUtils
import lib.crash.report.model.CrashReport

/**
 * The app and device facts that head a crash report.
 */
class EBReport {
    fun create(): CrashReport = CrashReport("""
        Package: ${PackageUtils.getPackageName()}
        Version: ${PackageUtils.getVersionName()} (${PackageUtils.getVersionCode()})
        Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})
        Device: ${Build.MANUFACTURER} ${Build.MODEL}
        Device id: ${DeviceId.androidIdMd5}
        """.trimIndent())
}
