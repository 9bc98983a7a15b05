/*
 * Tests the update check, the update dialog with its download, and putContents, against
 * ContentsServer serving the temporary folder. Each test starts the server on a free port and
 * points GitHubApi at it; check writes update.json under appFolder, shows the checker and waits
 * for it to go. The Downloads shadow backs progress reads, and the test drives each download by
 * setting the request's state and notifying its content URI.
 */
package com.raltelio.eb.update

import android.app.DownloadManager
import android.content.ClipboardManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.preference.Preferences
import com.raltelio.eb.githubapi.GitHubApi
import com.raltelio.windowcamera.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import request.RequestLoader
import stubs.contents.ContentsServer
import java.io.File
import app.update.UpdateFragment as UpdateDialog

/**
 * The update check, the update dialog with its download, and the upload, against the contents API
 * stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ContentsServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Files the server answers with and putContents writes live under this package folder, created
     * on first access.
     */
    private val appFolder get() = File(folder.root, "com.raltelio.windowcamera").apply { mkdirs() }

    @Before
    fun startServer() {
        // Port 0 lets the server pick a free port, read back through server.port for the base URL.
        server = ContentsServer(0, folder.root).apply { start() }
        GitHubApi.baseUrl.setValue("http://127.0.0.1:${server.port}/")
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Runs the check in a new activity with update info of this version code, until the checker
     * goes away.
     */
    private fun check(versionCode: Int): AppCompatActivity {
        File(appFolder, "update.json").writeText(
                """{"url":"https://get.example/app.apk","versionCode":$versionCode,"message":"Faster"}""")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        // The checker is added under "eb_update_check"; its removal marks the end of the check,
        // which awaitMain waits for.
        UpdateFragment.show(fm, false)
        fm.executePendingTransactions()
        awaitMain { fm.findFragmentByTag("eb_update_check") == null }
        return activity
    }

    @Test
    fun checkShowsDialogOrLatestOrFailure() {
        // versionCode 2 is above the app's, so the dialog shows; 1 gives the latest-version toast;
        // with the server stopped the check fails with its toast.
        val dialog = (check(2).supportFragmentManager.findFragmentByTag("eb_update_dialog") as UpdateDialog).dialog!!
        assertTrue(dialog.isShowing)
        assertEquals("Faster", dialog.findViewById<TextView>(R.id.eb_message_text_view).text)
        // A finished check records its time.
        assertTrue(Preferences.lastUpdateTimestamp.getValue() > 0)

        check(1)
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast())

        server.stop()
        check(2)
        assertEquals("Could not check for updates", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Robolectric's download cursor reads the sizes only with getLong; this one, like Android's,
     * with getInt too. It keeps the cursors it gives.
     */
    @Implements(DownloadManager::class)
    class Downloads : ShadowDownloadManager() {
        @Implementation
        public override fun query(query: DownloadManager.Query): Cursor = shadowOf(getRequest(shadowOf(query).ids[0])).run {
            MatrixCursor(arrayOf(DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)).apply { addRow(arrayOf(status, totalSize, bytesSoFar)) }
        }.also { cursors += it }

        companion object {
            /**
             * Shared by every shadow instance in the test JVM, so the close check below sees every
             * cursor the dialog asked for.
             */
            val cursors = mutableListOf<Cursor>()
        }
    }

    @Test
    @Config(shadows = [Downloads::class])
    fun dialogOpensCopiesAndDownloads() {
        val activity = check(2)
        val fragment = activity.supportFragmentManager.findFragmentByTag("eb_update_dialog") as UpdateDialog
        val dialog = fragment.dialog as AlertDialog
        // The neutral button both opens the update URL and copies it.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertEquals("https://get.example/app.apk", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals("https://get.example/app.apk",
                app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("Download link copied", ShadowToast.getTextOfLatestToast())

        val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Sets the shadow request's state, notifies the downloads URI so the dialog re-reads it,
        // then idles the main looper to apply the change.
        fun download(status: Int, total: Long = 0, done: Long = 0) {
            shadowOf(downloads.getRequest(fragment.downloadId!!)).apply {
                setStatus(status)
                setTotalSize(total)
                setBytesSoFar(done)
            }
            app.contentResolver.notifyChange(Uri.parse("content://downloads/my_downloads/1"), null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        positive.performClick()
        // The positive button enqueues a request for the update URL and keeps its id in
        // downloadId.
        assertEquals(Uri.parse("https://get.example/app.apk"), shadowOf(downloads.getRequest(fragment.downloadId!!)).uri)
        // 40 of 100 bytes shows as max 100, progress 40.
        download(DownloadManager.STATUS_RUNNING, 100, 40)
        val progress = dialog.findViewById<ProgressBar>(R.id.eb_update_progress_bar)!!
        assertEquals(100 to 40, progress.max to progress.progress)

        // A failure shows the message and turns the positive button into Retry, which enqueues a
        // new request with a new id.
        download(DownloadManager.STATUS_FAILED)
        val message = dialog.findViewById<TextView>(R.id.eb_message_text_view)!!
        assertEquals("Download failed" to "Retry", message.text to positive.text)
        val failedId = fragment.downloadId
        positive.performClick()
        assertNotEquals(failedId, fragment.downloadId)
        download(DownloadManager.STATUS_SUCCESSFUL)
        assertEquals("Download complete", message.text)
        assertFalse(fragment.isDownloading)
        // After completion every cursor the dialog obtained is closed.
        assertTrue(Downloads.cursors.isNotEmpty() && Downloads.cursors.all { it.isClosed })

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun putContentsCreatesThenUpdatesFile() {
        // The nested path needs its folders created on the first put.
        putTwice("/upload.json")
        putTwice("/a/b/upload.json")
    }

    /**
     * The first put creates the file and the second overwrites it; each waits for success or an
     * error and then expects the map written as JSON.
     */
    private fun putTwice(path: String) {
        val file = File(appFolder, path)
        val errors = mutableListOf<Throwable>()
        for (n in 1..2) {
            var done = false
            RequestLoader.instance.putContents(path, mapOf("n" to n), onSuccess = { done = true },
                    onError = { errors += it })
            awaitMain { done || errors.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), errors)
            assertEquals("""{"n":$n}""", file.readText())
        }
    }
}
