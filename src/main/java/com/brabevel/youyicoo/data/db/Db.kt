/*
 * Kotlin shortcuts over DbManager: a db alias, a readableDatabase property, and builders that fill
 * an ArrayMap or ContentValues from pairs.
 */
package com.brabevel.youyicoo.data.db

import android.content.ContentValues
import android.support.v4.util.ArrayMap

val db: DbManager = DbManager

val DbManager.readableDatabase get() = getReadableDatabase()

fun arrayMapOf(vararg pairs: Pair<String, String>): ArrayMap<String, String> =
    ArrayMap<String, String>(pairs.size).apply { pairs.forEach { put(it.first, it.second) } }

/**
 * A value with no typed put, such as a Short, is stored as its toString text, and null becomes an
 * explicit SQL NULL; a repeated key keeps the last pair's value.
 */
fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues = ContentValues(pairs.size).apply {
    pairs.forEach { (k, v) ->
        when (v) {
            null -> putNull(k)
            is String -> put(k, v)
            is Int -> put(k, v)
            is Long -> put(k, v)
            is Boolean -> put(k, v)
            is Double -> put(k, v)
            is Float -> put(k, v)
            else -> put(k, v.toString())
        }
    }
}
