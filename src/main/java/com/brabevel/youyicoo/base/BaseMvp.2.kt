package com.brabevel.youyicoo.base

import kotlinx.coroutines.CoroutineScope

// Coroutine block that runs the action only while the view is still active.
inline fun BaseView.withUI(crossinline active: BaseView.() -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUI.isActive) {
        // Labelled receiver needed: a bare `this` here is the CoroutineScope.
        this@withUI.active()
    }
}
