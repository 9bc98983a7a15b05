/*
 * Ordered from strictest to loosest; SignatureDialogFragment and LoadingDialog take it.
 */
package com.raltelio.eb.dialog

/**
 * How a dialog may be cancelled: not at all, by the back key, or also by a touch outside it.
 */
enum class DialogCancel {
    NOT_CANCELABLE,
    BACK_ONLY,
    CANCELABLE
}
