/*
 * Watches for changes and reads the DownloadManager row for the fragment's downloadId. It stores
 * the row's status on the fragment, then either forwards progress while running or ends tracking
 * on pause, success or failure. When ending, complete refreshes the dialog if it is shown, or
 * otherwise clears downloadId and shows a toast. In both cases it then resets the download and
 * clears isDownloading.
 */
package app.update

import android.app.DownloadManager
import android.database.ContentObserver
import android.os.Handler

import androidx.core.content.ContextCompat

import com.raltelio.eb.exception.WTFException

import app.R
import app.util.SystemUtils
import common.extension.ebApp

internal class DownloadObserver(
        private val fragment: UpdateFragment,
        handler: Handler?
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // Without an id there is no row to query, so the change is ignored.
        val downloadId = fragment.downloadId ?: return

        val query = DownloadManager.Query().setFilterById(downloadId)
        val downloadManager = ContextCompat.getSystemService(ebApp, DownloadManager::class.java) ?: throw WTFException()
        val cursor = downloadManager.query(query) ?: return

        // A cursor with no row is closed and the change is ignored.
        if (!cursor.moveToFirst()) {
            cursor.close()
            return
        }

        // The status is stored before branching, so the fragment also sees states not handled
        // below, such as pending.
        fragment.status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))

        when (fragment.status ?: return) {
            DownloadManager.STATUS_RUNNING -> {
                val totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                // Total is passed first and downloaded second; total can be -1 until the size is
                // known.
                fragment.updateProgress(totalBytes, downloadedBytes)
            }

            // Pause is handled like success or failure, so tracking stops.
            DownloadManager.STATUS_PAUSED -> complete(R.string.eb_update_download_complete_pause)

            DownloadManager.STATUS_SUCCESSFUL -> complete(R.string.eb_update_download_complete_successful)

            DownloadManager.STATUS_FAILED -> complete(R.string.eb_update_download_complete_failed)
        }
        cursor.close()
    }

    /**
     * 下载已完成.
     *
     * @param messageId toast 消息 ID.
     */
    private fun complete(messageId: Int): Unit {
        if (fragment.isDialogShown()) {
            fragment.refreshDialog()
        } else {
            // With downloadId null, later onChange calls return early at the id check.
            fragment.downloadId = null

            SystemUtils.showToast(fragment.requireContext(), messageId)
        }
        // Both branches reset the download. While the dialog is shown, downloadId is kept so the
        // dialog can refresh.
        fragment.resetDownload()
        fragment.isDownloading = false
    }
}
