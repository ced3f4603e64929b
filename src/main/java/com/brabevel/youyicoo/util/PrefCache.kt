/*
 * Lazily opened private SharedPreferences files, plus a commit helper that writes one typed value
 * synchronously and returns whether the write succeeded.
 */
package com.brabevel.youyicoo.util

import android.content.Context
import android.content.SharedPreferences
import com.brabevel.youyicoo.app.common.AppGlobals

val common: SharedPreferences by lazy { AppGlobals.app.getSharedPreferences("common", Context.MODE_PRIVATE) }
val keyConfig: SharedPreferences by lazy { AppGlobals.app.getSharedPreferences("key_config", Context.MODE_PRIVATE) }
val messageConfig: SharedPreferences by lazy { AppGlobals.app.getSharedPreferences("message_config", Context.MODE_PRIVATE) }

fun <T> SharedPreferences.commit(key: String, value: T): Boolean {
    val edit: SharedPreferences.Editor = this.edit()
    // Branches are tested in order: a null value matches String? first and is stored with
    // putString, and a type without its own branch, such as Double, is saved as its toString text.
    when (value) {
        is String? ->
            edit.putString(key, value)
        is Int ->
            edit.putInt(key, value)
        is Boolean ->
            edit.putBoolean(key, value)
        is Float ->
            edit.putFloat(key, value)
        is Long ->
            edit.putLong(key, value)
        else ->
            edit.putString(key, value.toString())
    }
    return edit.commit()
}
