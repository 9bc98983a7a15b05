package app.preference

/**
 * @param key 读取或修改该值时使用的 key.
 * @param value 默认值.
 */
open class KeyedPreference<T>(
        key: String,
        value: T
) : PreferenceDelegate<T>(
        getKey = StringKeyFunction(key),
        getDefaultValue = ObjectValueFunction(value),
        getSharedPreferencesName = EbKeyFunction,
        valueEquals = null
)
