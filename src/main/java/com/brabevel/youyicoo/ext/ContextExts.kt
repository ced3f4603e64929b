/*
 * Context helpers that launch an activity by its type and put plain text on the clipboard.
 */
package com.brabevel.youyicoo.ext

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

inline fun <reified T> Context.startTypedActivity() {
    val intent = Intent(this, T::class.java)
    // Starting an activity from a context that is not an Activity, such as the application, needs
    // the new-task flag.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

fun Context.copyToClipBoard(label: String, text: String) {
    val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(label, text))
}
