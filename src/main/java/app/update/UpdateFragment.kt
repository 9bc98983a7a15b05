/*
 * Keeps one DownloadManager download of the update in step with its dialog. startUpdate enqueues
 * the url, records downloadId, clears status and registers a DownloadObserver that gets this
 * fragment and a main-looper Handler. refreshDialog turns status into the message and the positive
 * button's action, and updateProgress fills the bar. The update info travels as Gson JSON in the
 * arguments. resetDownload, run from onDestroy, unregisters the observer but leaves the download
 * itself in DownloadManager.
 */
package app.update

import android.app.Dialog
import android.app.DownloadManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.R
import com.raltelio.eb.exception.WTFException
import com.raltelio.eb.githubapi.model.content.Update
import com.raltelio.eb.library.Libraries
import common.extension.ebApp
import unnamed.SettingsClickListener

/**
 * The update dialog: the update's message, its download with DownloadManager (progress followed by
 * DownloadObserver), and buttons to download or retry, to cancel, and to open and copy the url.
 */
class UpdateFragment : DialogFragment() {
    companion object {
        /**
         * A forced update makes a dialog that cannot be cancelled.
         */
        fun newInstance(update: Update): UpdateFragment = UpdateFragment().apply {
            // Update is neither Serializable nor Parcelable, so it goes into the arguments as a
            // JSON string, and each getUpdateInfo call parses a fresh copy.
            arguments = bundleOf("update" to Libraries.gson.toJson(update))
            // Example: forceVersionCode 12 over installed 10 makes the dialog not cancelable,
            // which onCreateDialog reads back as forced, so the negative button says exit.
            isCancelable = !update.hasForceUpdate()
        }

        @JvmStatic
        fun getUpdateInfo(fragment: UpdateFragment): Update =
                Libraries.gson.fromJson(fragment.requireArguments().getString("update"), Update::class.java)

        /**
         * Enqueues the download of the update's url and follows it; does nothing while one runs.
         */
        @JvmStatic
        fun startUpdate(fragment: UpdateFragment) {
            if (fragment.isDownloading) {
                return
            }
            fragment.downloadId = downloadManager().enqueue(DownloadManager.Request(Uri.parse(getUpdateInfo(fragment).url)))
            // Cleared so the update's own message shows until a new status is stored.
            fragment.status = null
            fragment.isDownloading = true
            // The Handler runs the observer's change callbacks on the main thread, where dialog
            // views may be touched; the field keeps the observer so resetDownload can unregister
            // it.
            fragment.observer = DownloadObserver(fragment, Handler(Looper.getMainLooper())).also {
                ebApp.contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, it)
            }
            fragment.refreshDialog()
        }

        /**
         * Drops the ended download and starts a new one.
         */
        @JvmStatic
        fun retryUpdate(fragment: UpdateFragment) {
            // With no earlier id nothing is removed; otherwise the old entry goes before the new
            // enqueue.
            fragment.downloadId?.let { downloadManager().remove(it) }
            startUpdate(fragment)
        }

        private fun downloadManager(): DownloadManager =
                ContextCompat.getSystemService(ebApp, DownloadManager::class.java) ?: throw WTFException()
    }

    var downloadId: Long? = null

    /**
     * The DownloadManager status last seen for [downloadId].
     */
    var status: Int? = null

    var isDownloading = false

    private var observer: DownloadObserver? = null

    /**
     * The message view's text: how the last download ended, or else the update's message.
     */
    val error: Throwable
        get() = Throwable(when (status) {
            // A null status, or one such as pending or running, falls to the else branch and shows
            // the update's message.
            DownloadManager.STATUS_PAUSED -> getString(R.string.eb_update_download_complete_pause)
            DownloadManager.STATUS_SUCCESSFUL -> getString(R.string.eb_update_download_complete_successful)
            DownloadManager.STATUS_FAILED -> getString(R.string.eb_update_download_complete_failed)
            else -> getUpdateInfo(this).message
        })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val forced = !isCancelable
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.eb_update_title)
                .setView(R.layout.eb_update_dialog)
                .setPositiveButton(R.string.eb_update_download, null)
                .setNegativeButton(if (forced) R.string.eb_update_exit else R.string.eb_update_cancel, null)
                .setNeutralButton(R.string.eb_update_browser, null)
                .create()
                // The listener's "cancelable" picks the negative button's work: for a forced update
                // it closes the app, otherwise it dismisses the dialog.
                .apply { setOnShowListener(UpdateDialogShowListener(this@UpdateFragment, forced)) }
    }

    /**
     * The dialog's buttons exist once it is shown, which DialogFragment.onStart does.
     */
    override fun onStart() {
        super.onStart()
        refreshDialog()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the observer never outlives the fragment.
        resetDownload()
        super.onDestroy()
    }

    fun isDialogShown(): Boolean = dialog?.isShowing == true

    /**
     * Shows the message for [status]; after a failed or paused download the positive button retries.
     */
    fun refreshDialog() {
        // Nothing to refresh before onCreateDialog has built the dialog or after the dialog is
        // gone.
        val dialog = dialog as AlertDialog? ?: return
        dialog.findViewById<TextView>(R.id.eb_message_text_view)?.text = error.message
        // Example: STATUS_PAUSED gives retry, so the button reads retry and gets action 1; any
        // other status gives download and action 0.
        val retry = status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setText(if (retry) R.string.eb_update_retry else R.string.eb_update_download)
            // A listener set on the Button itself replaces AlertDialog's own, so a click no longer
            // dismisses the dialog.
            setOnClickListener(SettingsClickListener(if (retry) 1 else 0, this@UpdateFragment))
        }
    }

    fun updateProgress(total: Int, downloaded: Int) {
        dialog?.findViewById<ProgressBar>(R.id.eb_update_progress_bar)?.apply {
            // max goes first, since ProgressBar clamps progress to the current max.
            max = total
            progress = downloaded
        }
    }

    /**
     * Stops following the download and clears the progress.
     */
    fun resetDownload() {
        observer?.let { ebApp.contentResolver.unregisterContentObserver(it) }
        observer = null
        updateProgress(0, 0)
    }
}
