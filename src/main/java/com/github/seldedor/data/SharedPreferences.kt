package com.github.seldedor.data

import android.content.SharedPreferences

/**
 * Reads key with the type of default; a missing key gives default.
 */
@Suppress("UNCHECKED_CAST")
operator fun <T> SharedPreferences.get(key: String, default: T): T = when (default) {
    is String -> getString(key, default)
    is Int -> getInt(key, default)
    is Boolean -> getBoolean(key, default)
    is Float -> getFloat(key, default)
    is Long -> getLong(key, default)
    else -> throw IllegalArgumentException("Illegal value type for key \"$key\"")
} as T

/**
 * Writes value asynchronously (apply), with the type it has.
 */
operator fun <T> SharedPreferences.set(key: String, value: T) {
    val edit = edit()
    when (value) {
        is String? -> edit.putString(key, value)
        is Int -> edit.putInt(key, value)
        is Boolean -> edit.putBoolean(key, value)
        is Float -> edit.putFloat(key, value)
        is Long -> edit.putLong(key, value)
        else -> throw IllegalArgumentException("Illegal value type for key \"$key\"")
    }
    edit.apply()
}
