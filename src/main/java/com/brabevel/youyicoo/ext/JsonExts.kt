/*
 * JSON helpers around one shared Gson instance. Parsing returns null or an empty list, and
 * serializing returns an empty string, on null input or any failure.
 */
package com.brabevel.youyicoo.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@JvmField
val globalGson = Gson()

fun getGlobalGson(): Gson {
    return globalGson
}

inline fun <reified T> parseJsonList(json: String?): List<T> {
    if (json == null) return emptyList()
    return try {
        // The anonymous TypeToken subclass keeps the reified element type, so Gson builds T
        // elements rather than generic maps.
        val type = object : TypeToken<List<T>>() {}.type
        getGlobalGson().fromJson(json, type)
    } catch (e: Exception) {
        emptyList()
    }
}

inline fun <reified T> parseJson(json: String?): T? {
    if (json == null) return null
    return try {
        val type = object : TypeToken<T>() {}.type
        getGlobalGson().fromJson(json, type)
    } catch (e: Exception) {
        null
    }
}

fun <T> List<T>?.toJson(): String {
    if (this == null) return ""
    return try {
        globalGson.toJson(this)
    } catch (e: Exception) {
        ""
    }
}


fun Any?.toJson(): String {
    if (this == null) return ""
    return try {
        globalGson.toJson(this)
    } catch (e: Exception) {
        ""
    }
}
