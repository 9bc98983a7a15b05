/*
 * Returns App.instance typed as Application, read anew on each call.
 */
package base.app

import android.app.Application
import app.App

/**
 * The running application, for code that has no context of its own.
 */
object AppHolder {
    fun ebApp(): Application = App.instance
}
