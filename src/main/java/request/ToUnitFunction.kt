/*
 * Passes each Unit from the upload on as Unit before it reaches ResultConsumer.
 */
package request

object ToUnitFunction : io.reactivex.functions.Function<Unit, Unit> {
    override fun apply(t: Unit) {
    }
}
