/*
 * Returns its fixed key on every call, which KeyedPreference passes as the lookup key.
 */
package app.preference

internal class StringKeyFunction(private val key: String) : () -> String {
    override fun invoke(): String = key
}
