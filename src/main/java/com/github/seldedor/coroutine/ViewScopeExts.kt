package com.github.seldedor.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * DisposeCoroutineScope 协程扩展。
 *
 * 本文件为 DisposableView 接口提供默认的协程作用域扩展，
 * 通过代理获取 DisposeCoroutineScope 并启动协程，同时提供不同调度器的切换扩展。
 */

private val scopeDelegate = DisposeCoroutineScopeProxy(Dispatchers.Main)

/**
 * 获取 DisposableView 的默认协程作用域。
 *
 * @return DisposeCoroutineScope 实例。
 */
val DisposableView.viewScope: DisposeCoroutineScope by scopeDelegate


/**
 * 启动协程，在默认调度器中执行协程代码。
 *
 * @param block 协程块。
 */
inline fun <T> DisposableView.launchIO(crossinline block: suspend CoroutineScope.() -> T) {
    // Starts in viewScope's context, then runs block on Dispatchers.Default; as a child of that
    // launch, it is cancelled with viewScope.
    viewScope.launch { withContext(Dispatchers.Default) { block() } }
}

/**
 * 启动 UI 协程，在主线程执行协程代码。
 *
 * @param block 协程块，UI 更新的协程代码。
 */
inline fun <T> DisposableView.launchUI(crossinline block: suspend CoroutineScope.() -> T) {
    // No dispatcher switch: block runs in viewScope's own context.
    viewScope.launch { block() }
}

/**
 * 启动工作协程，在 IO 调度器中执行协程代码。
 *
 * @param block 协程块。
 */
inline fun <T> DisposableView.launchWork(crossinline block: suspend CoroutineScope.() -> T) {
    // Same shape as launchIO, but block runs on Dispatchers.IO.
    viewScope.launch { withContext(Dispatchers.IO) { block() } }
}

/**
 * 在 IO 调度器中执行协程代码。
 *
 * @param function 要执行的协程代码。
 */
suspend inline fun <T> CoroutineScope.withIO(noinline function: suspend CoroutineScope.() -> T) {
    // The value of function is dropped; callers always get Unit.
    withContext(Dispatchers.IO, function)
}

/**
 * 在默认调度器中执行协程代码。
 *
 * @param function 要执行的协程代码。
 */
suspend inline fun <T> CoroutineScope.withDefault(noinline function: suspend CoroutineScope.() -> T) {
    withContext(Dispatchers.Default, function)
}

/**
 * 在主线程中执行协程代码。
 *
 * @param function 要执行的协程代码。
 */
suspend inline fun <T> CoroutineScope.withMain(noinline function: suspend CoroutineScope.() -> T) {
    withContext(Dispatchers.Main, function)
}
