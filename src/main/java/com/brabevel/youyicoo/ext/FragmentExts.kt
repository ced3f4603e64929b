/*
 * Launches activity T from a fragment, using the fragment's context.
 */
package com.brabevel.youyicoo.ext

import android.content.Intent
import android.support.v4.app.Fragment

inline fun <reified T> Fragment.startTypedActivity() {
    startActivity(Intent(context, T::class.java))
}
