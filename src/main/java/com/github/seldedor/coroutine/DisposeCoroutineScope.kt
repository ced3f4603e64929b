package com.github.seldedor.coroutine

import kotlinx.coroutines.CoroutineScope

/**
 * 可销毁的协程作用域接口，扩展自 CoroutineScope。
 *
 * 主要功能：
 * - 提供协程实例的唯一标识。
 * - 支持通过 dispose() 方法销毁协程作用域。
 * - 允许外部检查协程作用域是否已销毁。
 */
interface DisposeCoroutineScope: CoroutineScope {

    /**
     * 销毁协程作用域。
     */
    fun dispose()

    /**
     * 获取协程实例的唯一标识符。
     */
    val coroutineId: String

    /** 是否已销毁 */
    var isDispose: Boolean
}
