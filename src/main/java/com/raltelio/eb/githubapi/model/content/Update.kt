/*
 * Holds the update info and compares its version codes with the installed one at each call.
 */
package com.raltelio.eb.githubapi.model.content

import app.util.PackageUtils

/**
 * The update info that the contents API serves as JSON.
 *
 * @param versionCode the newest version.
 * @param forceVersionCode versions below this one must update.
 * @param signatures the MD5 (hex) of each official signing certificate.
 */
class Update(
        val url: String = "",
        val versionCode: Int = 0,
        val forceVersionCode: Int = 0,
        val message: String = "",
        val signatures: List<String> = emptyList()
) {
    /**
     * Example: installed 10, versionCode 12 and forceVersionCode 11 make both checks true;
     * installed 11 makes only hasUpdate true.
     */
    fun hasUpdate(): Boolean = versionCode > PackageUtils.getVersionCode()

    fun hasForceUpdate(): Boolean = forceVersionCode > PackageUtils.getVersionCode()
}
