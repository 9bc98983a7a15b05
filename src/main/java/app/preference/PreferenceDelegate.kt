package app.preference

import android.content.Context
import android.content.SharedPreferences

import common.extension.ebApp
import common.extension.readValue
import common.extension.toStringSet

/**
 * 延迟委托.
 *
 * @param T 值类型.
 * @param getKey key 获取工具.
 * @param getDefaultValue 默认值获取工具.
 * @param getSharedPreferencesName 文件名获取工具.
 * @param valueEquals 如果不为 null, 在赋值操作时会先将值与现有值进行比较, 不同才会保存修改, 相同则将不会操作.
 * 为 null, 则不会进行比较.
 */
open class PreferenceDelegate<T>(
        val getKey: () -> String?,
        private val getDefaultValue: () -> T,
        private val getSharedPreferencesName: () -> String?,
        private val valueEquals: ((T?, T?) -> Boolean)?
) {
    /**
     * @param key key 文件中读取或修改该值时使用的 key.
     * @param value 在文件中读取失败的默认值.
     */
    constructor(key: String, value: T) : this(
            getKey = NamedKeyFunction(key),
            getDefaultValue = DefaultValueFunction(value),
            getSharedPreferencesName = PackagePreferencesName,
            valueEquals = null
    )

    /**
     * 将值写入 [SharedPreferences].
     */
    @Suppress("UNCHECKED_CAST")
    fun setValue(value: T?) {
        // Without a file name or a key, the write is silently dropped.
        val preferences = getPreferences() ?: return
        val key = getKey() ?: return
        val defaultValue = getDefaultValue()
        valueEquals?.let { valueEquals ->
            val oldValue = if (preferences.contains(key)) {
                preferences.readValue(key, defaultValue)
            } else {
                null
            }
            // Equal values skip the edit entirely, so no write and no change notification happen.
            if (valueEquals(oldValue, value)) {
                /* 不需要操作. */
                return
            }
        }
        // apply() updates memory at once and writes to disk asynchronously.
        preferences.edit().let {
            // Only SharedPreferences types are accepted. Set elements are assumed to be String,
            // and any other type throws.
            when (value) {
                // Null goes through putString, which SharedPreferences treats as removing the key.
                null, is String -> it.putString(key, value as String?)
                is Set<*> -> it.putStringSet(key, (value as Set<String>).toStringSet())
                is Int -> it.putInt(key, value)
                is Long -> it.putLong(key, value)
                is Float -> it.putFloat(key, value)
                is Boolean -> it.putBoolean(key, value)
                else -> throw RuntimeException()
            }
        }.apply()
    }

    /**
     * @return 在文件中读取该值, 如果无法读取, 则返回 [getDefaultValue] 的值.
     */
    fun getValue(): T {
        // The default is returned unchanged when there is no file name or no key.
        var value = getDefaultValue()
        getPreferences()?.let { pref ->
            getKey()?.let { key ->
                value = pref.readValue(key, value)
            }
        }
        return value
    }

    /**
     * @return 通过 [getSharedPreferencesName] 获取的 [SharedPreferences], 文件名为 null 时返回 null.
     */
    fun getPreferences(): SharedPreferences? =
            getSharedPreferencesName()?.let { ebApp.getSharedPreferences(it, Context.MODE_PRIVATE) }
}
