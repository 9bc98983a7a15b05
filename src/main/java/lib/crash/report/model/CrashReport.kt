/*
 * Wraps a crash report's text; toString returns the same text.
 */
package lib.crash.report.model

/**
 * The text of a crash report, as copied and shared.
 */
class CrashReport(val text: CharSequence) {
    override fun toString(): String = text.toString()
}
