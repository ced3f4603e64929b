/*
 * Builds an Android Bundle from key-value pairs by choosing the matching put call from each
 * value's runtime type.
 */
package com.github.seldedor.data

import android.os.Bundle

/**
 * The Bundle is sized to the number of pairs, and a repeated key keeps the last value written.
 */
fun bundlesOf(vararg pairs: Pair<String, Any>) = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is ByteArray -> putByteArray(key, value)
            is Byte -> putByte(key, value)
            is Short -> putShort(key, value)
            else -> throw IllegalArgumentException(
                    "Illegal value type ${value::class.java.canonicalName} for key \"$key\"")
        }
    }
}
