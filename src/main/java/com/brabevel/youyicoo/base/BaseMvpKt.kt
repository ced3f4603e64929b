/*
 * Extension helpers that run a callback for a BaseView only while its isActive is true. Each
 * numbered withUIActive variant returns a suspend block on CoroutineScope that checks isActive
 * when the block runs, then passes the view to the callback. isActive with a callback does the
 * same check right away, on the caller's thread, and returns at once for a null receiver. withUI
 * starts the block through the presenter's launchUI when the presenter is a DisposableView, and
 * checks isActive again inside the coroutine; otherwise it logs and returns without running the
 * block.
 */
package com.brabevel.youyicoo.base

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchUI
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.CoroutineScope

/**
 * isActive is read when the returned block is invoked, not when it is built, so a view that
 * stopped being active before the block runs is skipped.
 */
fun BaseView<*>.withUIActive91(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive91.isActive) {
        active(this@withUIActive91)
    }
}

fun BaseView<*>.withUIActive92(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive92.isActive) {
        active(this@withUIActive92)
    }
}

fun BaseView<*>.withUIActive93(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive93.isActive) {
        active(this@withUIActive93)
    }
}

fun BaseView<*>.withUIActive94(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive94.isActive) {
        active(this@withUIActive94)
    }
}

fun BaseView<*>.withUIActive95(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive95.isActive) {
        active(this@withUIActive95)
    }
}

fun BaseView<*>.withUIActive96(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive96.isActive) {
        active(this@withUIActive96)
    }
}

fun BaseView<*>.withUIActive97(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive97.isActive) {
        active(this@withUIActive97)
    }
}

fun BaseView<*>.withUIActive98(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive98.isActive) {
        active(this@withUIActive98)
    }
}

fun BaseView<*>.withUIActive99(active: (v: BaseView<*>) -> Unit): suspend CoroutineScope.() -> Unit = {
    if (this@withUIActive99.isActive) {
        active(this@withUIActive99)
    }
}

/**
 * 根据页面生命周期条件处理
 */
fun BaseView<*>.isActive(): Boolean = isActive

/**
 * No coroutine is involved here: the callback is inlined and runs synchronously only if the
 * receiver is non-null and active.
 */
inline fun <T : BaseView<*>> T?.isActive(crossinline active: (T) -> Unit) {
    if (this == null) return
    if (this.isActive) {
        active(this)
    }
}

/**
 * 将执行任务放到协程中
 */
inline fun <T : BaseView<*>> T?.withUI(crossinline active: T.() -> Unit) {
    if (this == null) return
    val presenter = this.presenter
    // Only a DisposableView presenter supplies launchUI; any other presenter, null included, stops
    // here after the log, so active never runs.
    if (presenter !is DisposableView) {
        logTagged("BaseView", "withUI -> $presenter is ICoroutineScope")
        return
    }
    presenter.launchUI {
        // The view can stop being active before the launched coroutine starts, so isActive is read
        // again here.
        if (this@withUI.isActive)
            this@withUI.active()
    }
}
