/*
 * Returns the file name PreferenceStore builds from the "_eb" argument, which KeyedPreference
 * uses.
 */
package app.preference

internal object EbKeyFunction : () -> String {
    override fun invoke(): String = PreferenceStore.sharedPreferencesName("_eb")
}
