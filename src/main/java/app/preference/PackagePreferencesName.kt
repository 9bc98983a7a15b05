/*
 * Builds the file name from the app package name, so package "a.b" gives "a.b_preferences".
 */
package app.preference

import common.extension.ebApp

internal object PackagePreferencesName : () -> String {
    override fun invoke(): String = "${ebApp.packageName}_preferences"
}
