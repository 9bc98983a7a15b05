/*
 * Small helpers for the app instance and SharedPreferences: a typed read chosen by the default's
 * type, and a copy of a string set.
 */
package common.extension

import android.app.Application
import android.content.SharedPreferences
import base.app.AppHolder

val ebApp: Application get() = AppHolder.ebApp()

/**
 * Reads the value of the default's type; a null default reads a String.
 */
@Suppress("UNCHECKED_CAST")
fun <T> SharedPreferences.readValue(key: String, defaultValue: T): T = when (defaultValue) {
    // For example, a default of 5 reads through getInt; a type outside these branches throws
    // RuntimeException.
    null, is String -> getString(key, defaultValue as String?)
    is Set<*> -> getStringSet(key, defaultValue as Set<String>)
    is Int -> getInt(key, defaultValue)
    is Long -> getLong(key, defaultValue)
    is Float -> getFloat(key, defaultValue)
    is Boolean -> getBoolean(key, defaultValue)
    else -> throw RuntimeException()
} as T

/**
 * A copy, since SharedPreferences must not be handed a set that changes later.
 */
fun Set<String>.toStringSet(): Set<String> = HashSet(this)
