package com.brabevel.youyicoo.base

import kotlinx.coroutines.CoroutineScope

// Builds a coroutine block that runs [active] on the view only while the view is still active.
internal inline fun BaseView.withUI(crossinline active: BaseView.() -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUI.isActive) this@withUI.active()
}
