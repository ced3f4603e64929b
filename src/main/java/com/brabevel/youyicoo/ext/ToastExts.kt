/*
 * Toast helpers that take a message text or a string resource and show it through the application
 * object from AppGlobals, so callers need no context.
 */
package com.brabevel.youyicoo.ext

import android.widget.Toast
import androidx.annotation.StringRes
import com.brabevel.youyicoo.app.common.AppGlobals

fun showToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(AppGlobals.getApp(), msg, duration).show()
}

fun showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(AppGlobals.getApp(), resId, duration).show()
}

/**
 * Renamed on the JVM because this function and the String overload above would otherwise compile
 * to the same static signature.
 */
@JvmName("showToastOf")
fun String.showToast(duration: Int = Toast.LENGTH_SHORT) = showToast(this, duration)
