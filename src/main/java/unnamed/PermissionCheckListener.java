/*
 * Handles three buttons of a signature dialog held by a SignatureDialogHolder: each fetches the
 * fragment's validator, runs the strict, loose or relaxed check on the fragment's key, and
 * dismisses the fragment when the check passes. A failed check leaves the dialog open.
 */
package unnamed;

import android.view.View;

import app.modules.base.signature.SignatureDialogFragment;
import app.modules.base.signature.SignatureDialogHolder;

public final class PermissionCheckListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    @Override
    final public void onClick(View view) {
        switch (action) {
        case 0:
            // The holder's fragment supplies both the validator and the key, so the owner must be
            // a SignatureDialogHolder for every action.
            SignatureDialogFragment.Validator strictValidator = SignatureDialogFragment.getValidator(((SignatureDialogHolder) owner).fragment);
            // A missing validator counts as passing, so dismiss() is then called with no check at all;
            // the other two cases follow the same rule.
            if (strictValidator == null || strictValidator.checkStrict(SignatureDialogFragment.getKey(((SignatureDialogHolder) owner).fragment))) {
                ((SignatureDialogHolder) owner).fragment.dismiss();
            }
            break;
        case 1:
            SignatureDialogFragment.Validator looseValidator = SignatureDialogFragment.getValidator(((SignatureDialogHolder) owner).fragment);
            // checkLoose decides dismissal here the same way checkStrict does in action 0.
            if (looseValidator == null || looseValidator.checkLoose(SignatureDialogFragment.getKey(((SignatureDialogHolder) owner).fragment))) {
                ((SignatureDialogHolder) owner).fragment.dismiss();
            }
            break;
        case 2:
            SignatureDialogFragment.Validator relaxedValidator = SignatureDialogFragment.getValidator(((SignatureDialogHolder) owner).fragment);
            if (relaxedValidator == null || relaxedValidator.checkRelaxed(SignatureDialogFragment.getKey(((SignatureDialogHolder) owner).fragment))) {
                ((SignatureDialogHolder) owner).fragment.dismiss();
            }
            break;
        default:
            // Action values other than 0, 1 and 2 throw a NullPointerException.
            throw null;
        }
    }

    public PermissionCheckListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
