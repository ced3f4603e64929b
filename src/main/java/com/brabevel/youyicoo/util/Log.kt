/*
 * Wraps the Logger library: initLoggers adds a console and a disk adapter, and the debug, JSON and
 * warning helpers write only when BuildConfig.SHOW_LOG is set. The remaining functions route to
 * logTagged.
 */
@file:JvmName("LogKt")

package com.brabevel.youyicoo.util

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.Logger
import com.brabevel.youyicoo.BuildConfig

fun initLoggers() {
    Logger.addLogAdapter(AndroidLogAdapter())
    Logger.addLogAdapter(DiskLogAdapter())
}

fun log(message: String) {
    if (BuildConfig.SHOW_LOG) {
        Logger.d(message, *emptyArray<Any>())
    }
}

fun logTagged(
    tag: String, message: String
) {
    // logTagged("A", "b") writes "A <--> b" through log, so the SHOW_LOG check still applies.
    log(tag + " <--> " + message)
}

fun logJson(json: String) {
    if (BuildConfig.SHOW_LOG) {
        Logger.json(json)
    }
}

fun logWarning(message: String) {
    if (BuildConfig.SHOW_LOG) {
        Logger.w(message, *emptyArray<Any>())
    }
}

fun logTag(tag: String, message: String) = logTagged(tag, message)

object LogUtils {
    fun log(tag: String, message: String) = logTagged(tag, message)
}
