/*
 * Starts activities through wrappers that catch ActivityNotFoundException, report it to
 * Crashlytics and return false instead of throwing, so callers branch on a Boolean. The restart,
 * URL and store helpers build intents and pass them to startActivitySafely. The EBActivity helpers
 * build their intent with createEbActivityIntent and then use the for-result wrappers.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.R
import base.app.AppHolder
import com.crashlytics.android.Crashlytics
import com.raltelio.eb.activity.EBActivity

object ActivityLauncher {
    /**
     * Only ActivityNotFoundException is caught; any other exception from startActivity reaches the
     * caller.
     */
    fun startActivitySafely(context: Context, intent: Intent): Boolean {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Crashlytics.logException(e)
            return false
        }
        return true
    }

    fun restartApp(): Boolean {
        // When the package has no launch intent, the chain returns false; otherwise the activity
        // is started from the application context.
        return AppHolder.ebApp().packageManager.getLaunchIntentForPackage(AppHolder.ebApp().packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }?.let { startActivitySafely(AppHolder.ebApp(), it) } ?: false
    }

    fun restartAppAndFinish(): Boolean {
        return AppHolder.ebApp().packageManager.getLaunchIntentForPackage(AppHolder.ebApp().packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Adds a finish extra set to true; everything else matches restartApp.
            putExtra("finish", true)
        }?.let { startActivitySafely(AppHolder.ebApp(), it) } ?: false
    }

    fun startIntentForResultSafely(activity: Activity, intent: Intent,
            requestCode: Int): Boolean {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Crashlytics.logException(e)
            return false
        }
        return true
    }

    fun startIntentFromFragmentSafely(fragment: Fragment, intent: Intent,
            requestCode: Int = 0): Boolean {
        try {
            // requestCode defaults to 0 here and in the helpers below.
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Crashlytics.logException(e)
            return false
        }
        return true
    }

    fun startActivityFromFragment(fragment: Fragment, activityClass: Class<out Activity>, requestCode: Int = 0): Boolean {
        // requireContext throws if the fragment is not attached, so no start is attempted.
        return startIntentFromFragmentSafely(fragment, Intent(fragment.requireContext(), activityClass), requestCode)
    }

    fun startActivityFromActivity(activity: Activity, fragmentClass: Class<out Fragment>, requestCode: Int = 0): Boolean {
        return startIntentForResultSafely(activity, createEbActivityIntent(activity, null, fragmentClass), requestCode)
    }

    fun startEbActivityWithIntent(activity: Activity, intent: Intent, requestCode: Int = 0): Boolean {
        return startIntentForResultSafely(activity, createEbActivityIntent(activity, intent, null), requestCode)
    }

    fun createEbActivityIntent(context: Context, intent: Intent?, fragmentClass: Class<out Fragment>?): Intent {
        // Copying the caller's intent leaves the original unchanged. setClass then replaces any
        // component with EBActivity, and when fragmentClass is null an existing fragment_class
        // extra in the copy is kept.
        return (if (intent == null) Intent() else Intent(intent)).apply {
            setClass(context, EBActivity::class.java)
            if (fragmentClass != null) {
                putExtra("fragment_class", fragmentClass)
            }
        }
    }

    fun openUrl(context: Context, url: String): Boolean {
        // 打开 url.
        return startActivitySafely(context, Intent(Intent.ACTION_VIEW, Uri.parse(url))).also {
            // 打开浏览器失败提示.
            if (!it) {
                // The toast is shown here, and the Boolean still goes back to the caller.
                SystemUtils.showToast(context, R.string.eb_start_browser_error)
            }
        }
    }

    /**
     * Builds the store link from this app's package name; a failed start shows a toast and returns
     * false.
     */
    fun openMarket(context: Context): Boolean {
        // 打开 market url.
        return startActivitySafely(context, Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${AppHolder.ebApp().packageName}"))).also {
            // 打开应用商店失败提示.
            if (!it) {
                SystemUtils.showToast(context, R.string.eb_start_market_error)
            }
        }
    }
}
