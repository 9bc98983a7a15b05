/*
 * Builds an update dialog for the given info and shows it under the fixed tag "eb_update_dialog",
 * by which it can be found again.
 */
package app.mobile.base.update

import androidx.fragment.app.FragmentManager
import app.update.UpdateFragment
import com.raltelio.eb.githubapi.model.content.Update

/**
 * Shows the update dialog for an update info.
 */
object UpdateDialogs {
    @JvmStatic
    fun show(fragmentManager: FragmentManager, update: Update) {
        UpdateFragment.newInstance(update).show(fragmentManager, "eb_update_dialog")
    }
}
