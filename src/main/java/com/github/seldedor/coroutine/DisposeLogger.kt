package com.github.seldedor.coroutine

import android.util.Log

/**
 * 日志工具，用于控制库内日志输出。
 *
 * 允许动态启用或禁用日志输出：
 * - 通过 enabled 标志控制输出。
 * - 通过 log() 方法记录调试信息。
 */

private const val TAG = "DisposeCoroutine"

/** 日志开关，控制是否输出日志 */
var enabled = true

/**
 * 记录调试日志。
 *
 * @param msg 日志消息内容。
 */
fun log(msg: String) {
    // Checked on every call, so toggling enabled takes effect immediately.
    if (enabled) {
        Log.d(TAG, msg)
    }
}
