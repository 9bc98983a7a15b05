/*
 * Returns the same captured default value on every call, for PreferenceDelegate's secondary
 * constructor.
 */
package app.preference

internal class DefaultValueFunction<T>(private val value: T) : () -> T {
    override fun invoke(): T = value
}
