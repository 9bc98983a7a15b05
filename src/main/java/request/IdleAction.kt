/*
 * A completion action that does nothing, used by the putContents subscription.
 */
package request

object IdleAction : io.reactivex.functions.Action {
    override fun run() {
    }
}
