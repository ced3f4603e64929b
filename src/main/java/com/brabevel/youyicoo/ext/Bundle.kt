/*
 * Builds a Bundle from key-value pairs, choosing the typed put for each value's runtime type and
 * rejecting any other type.
 */
package com.brabevel.youyicoo.ext

import android.os.Bundle
import android.os.Parcelable

/**
 * The size is only a capacity hint, and a repeated key keeps the later pair's value.
 */
fun bundlesOf(vararg pairs : kotlin.Pair<String,Any?>) : Bundle{
    val bundle = Bundle(pairs.size)
    for (v in pairs){
        val key = v.first
        // Bundle is checked before Parcelable, which it implements, so nested bundles go through
        // putBundle. A null value of any type is stored as a null String, and a type such as a
        // List throws.
        when(val value = v.second){
            null -> bundle.putString(key,null)
            is String -> bundle.putString(key,value)
            is Int -> bundle.putInt(key,value)
            is Long -> bundle.putLong(key,value)
            is Boolean -> bundle.putBoolean(key,value)
            is Float -> bundle.putFloat(key,value)
            is Double -> bundle.putDouble(key,value)
            is ByteArray -> bundle.putByteArray(key,value)
            is Byte -> bundle.putByte(key,value)
            is Short -> bundle.putShort(key,value)
            is Bundle -> bundle.putBundle(key,value)
            is Parcelable -> bundle.putParcelable(key,value)
            else ->
                throw IllegalArgumentException(
                    "Illegal value type ${value::class.java.canonicalName} for key \"$key\"")
        }
    }
    return bundle
}
