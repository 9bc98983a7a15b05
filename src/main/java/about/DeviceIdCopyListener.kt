/*
 * On long press, copies the MD5 form of the Android ID to the clipboard and shows a toast
 * confirming the copy.
 */
package about

import android.view.View
import com.raltelio.eb.R
import app.util.DeviceId
import app.util.SystemUtils
import com.raltelio.eb.about.AboutFragment

class DeviceIdCopyListener(private val fragment: AboutFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        SystemUtils.copyText(DeviceId.androidIdMd5)
        SystemUtils.showToast(fragment.requireContext(), R.string.eb_about_device_id_copied)
        // Returning true marks the long press as handled.
        return true
    }
}
