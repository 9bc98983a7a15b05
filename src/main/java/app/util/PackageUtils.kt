/*
 * Reads this app's package name, signing certificates and version data from the package manager,
 * and checks SDK levels. Each getter queries the package manager again on every call.
 */
package app.util

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import base.app.AppHolder

object PackageUtils {
    fun getPackageName(): String = AppHolder.ebApp().packageName

    fun getSignatures(): List<Signature> = (if (isSdkAtLeast(Build.VERSION_CODES.P)) AppHolder.ebApp().packageManager
            .getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES)
            .signingInfo.let {
        // With several signers the current APK signers are returned; with one signer its
        // certificate history is returned.
        if (it.hasMultipleSigners()) it.apkContentsSigners else it.signingCertificateHistory
    }
    else AppHolder.ebApp().packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures).toList()

    /**
     * Takes everything after the first "com.example." found anywhere in the name, e.g.
     * "com.example.foo" gives "foo"; without that text the full name is returned.
     */
    fun getPackageSuffix(): String = getPackageName().let {
        val prefix = "com.example."
        val startIndex = it.indexOf(prefix)
        if (startIndex == -1) {
            it
        } else {
            it.substring(startIndex + prefix.length, it.length)
        }
    }

    fun getVersionCode(): Int = AppHolder.ebApp().packageManager.getPackageInfo(
            getPackageName(), 0).let {
        // toInt keeps only the low 32 bits of the long version code.
        @Suppress("DEPRECATION") if (isSdkAtLeast(Build.VERSION_CODES.P)) it.longVersionCode.toInt() else it.versionCode
    }

    fun getVersionName(): String = AppHolder.ebApp().packageManager.getPackageInfo(
            getPackageName(), 0).versionName

    fun sdk24Plus(): Boolean = isSdkAtLeast(Build.VERSION_CODES.N)

    fun sdk26Plus(): Boolean = isSdkAtLeast(Build.VERSION_CODES.O)

    fun isSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk
}
