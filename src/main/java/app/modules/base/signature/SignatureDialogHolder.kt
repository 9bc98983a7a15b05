package app.modules.base.signature

/**
 * What the dialog's button listeners hold: the dialog whose buttons they serve.
 */
class SignatureDialogHolder(@JvmField val fragment: SignatureDialogFragment)
