package com.github.seldedor.coroutine

/**
 * 可释放视图接口。
 *
 * 本接口定义了视图的释放入口，默认的 dispose() 会销毁视图对应的协程作用域。
 */

interface DisposableView {

    /**
     * 销毁视图对应的协程作用域。
     */
    fun dispose() {
        // Disposes whatever scope the viewScope delegate returns for this view.
        disposeView()
    }

    /**
     * Disposes the view's coroutine scope; for overrides of dispose() that keep the default.
     */
    fun disposeView() {
        viewScope.dispose()
    }
}
