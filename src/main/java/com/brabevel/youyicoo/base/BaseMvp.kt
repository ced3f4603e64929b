package com.brabevel.youyicoo.base

import kotlinx.coroutines.CoroutineScope

// Coroutine block that runs the action only while the view is still active.
fun BaseView<*>.withUIBlock(active: BaseView<*>.() -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIBlock.isActive) {
        // Labelled receiver needed: a bare `this` here is the CoroutineScope.
        this@withUIBlock.active()
    }
}
