package com.brabevel.youyicoo.base

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchUI
import com.brabevel.youyicoo.util.logTagged

/**
 * 根据页面生命周期条件处理
 */
inline fun <T : BaseView<*>> T?.isActive(crossinline active: (T) -> Unit) {
    if (this == null) return
    if (this.isActive()) {
        active(this)
    }
}

/**
 * 将执行任务放到协程中
 */
inline fun <T : BaseView<*>> T?.withUI(crossinline active: (T) -> Unit) {
    if (this == null) return
    val presenter = this.presenter
    // If the presenter is not a DisposableView, the block never runs; this is only logged.
    if (presenter !is DisposableView) {
        logTagged("BaseView", "withUI -> $presenter is ICoroutineScope")
        return
    }
    presenter.launchUI {
        // The page may have become inactive before this coroutine runs, so its state is checked
        // again here.
        if (this@withUI.isActive())
            active(this@withUI)
    }
}
