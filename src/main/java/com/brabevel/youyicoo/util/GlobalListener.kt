/*
 * Extension helpers that attach a KeyboardVisibilityListener with a callback to a view's tree
 * observer and detach it again; a null listener is ignored on removal.
 */
package com.brabevel.youyicoo.util

import android.view.View

private const val STATE_COLLSPAND = 0x00000001
private const val STATE_EXPANDED = 0
private const val STATE_IDEL = -1

/**
 * Keep the returned listener, because removeGlobalListener needs it to detach.
 */
fun <T : View> T.addGlobalListener(onChange: (Boolean) -> Unit): KeyboardVisibilityListener {
    return KeyboardVisibilityListener(this.context, this)
            .also { it.onVisibilityChanged = onChange }
            .also { this.viewTreeObserver.addOnGlobalLayoutListener(it) }
}

fun <T : View> T.removeGlobalListener(l: KeyboardVisibilityListener?) {
    l?.also { this.viewTreeObserver.removeOnGlobalLayoutListener(l) }
}
