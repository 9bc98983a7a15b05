/*
 * Gives a UiHandler the Context of the view it serves.
 */
package app.ui

import android.content.Context

/**
 * The view that a UiHandler works for.
 */
interface UiCallback {
    val context: Context
}
