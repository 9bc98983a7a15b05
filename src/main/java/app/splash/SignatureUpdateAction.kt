/*
 * Given an Update, opens a non-cancelable signature dialog with localized message and button
 * texts, and passes the update's url in the extras bundle.
 */
package app.splash

import androidx.core.os.bundleOf

import com.raltelio.eb.githubapi.model.content.Update
import com.raltelio.eb.splash.EBSplashFragment

import app.R
import app.modules.base.signature.SignatureDialogFragment
import com.raltelio.eb.dialog.DialogCancel

internal class SignatureUpdateAction(private val splashFragment: EBSplashFragment) : (Update) -> Unit {
    override fun invoke(update: Update) {
        // The child manager ties the dialog to the splash fragment's lifecycle.
        val fragmentManager = splashFragment.childFragmentManager
        // The same string is used as show's code argument and as the calling_id extra, so the two
        // values are equal.
        val code = "splash_signature"
        val params = SignatureDialogFragment.Params(
                null,
                splashFragment.getString(R.string.eb_splash_signature_message),
                splashFragment.getString(R.string.eb_splash_signature_positive),
                splashFragment.getString(R.string.eb_splash_signature_negative),
                null,
                DialogCancel.NOT_CANCELABLE
        )
        SignatureDialogFragment.show(
                fragmentManager,
                params,
                code,
                bundleOf("calling_id" to code, "url" to update.url)
        )
    }
}
