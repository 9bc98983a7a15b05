/*
 * A completion action that does nothing, used by the requestTyped subscription.
 */
package request

object NoopAction : io.reactivex.functions.Action {
    override fun run() {
    }
}
