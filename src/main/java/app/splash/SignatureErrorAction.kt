/*
 * Handles an error by ignoring the Throwable's content, showing the signature toast and then
 * finishing the splash fragment.
 */
package app.splash

import com.raltelio.eb.splash.EBSplashFragment

import app.R
import app.util.SystemUtils

internal class SignatureErrorAction(private val splashFragment: EBSplashFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // requireContext throws IllegalStateException if the fragment is detached.
        val context = splashFragment.requireContext()
        SystemUtils.showToast(context, R.string.eb_splash_signature_toast)
        splashFragment.finishSplash()
    }
}
