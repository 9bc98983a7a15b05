/*
 * Exposes the app's Resources, taken from DisplayUtils, as a top-level property.
 */
package core

import android.content.res.Resources
import app.util.DisplayUtils

val res: Resources get() = DisplayUtils.getResources()
