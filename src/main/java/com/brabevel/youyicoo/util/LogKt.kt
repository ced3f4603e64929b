package com.brabevel.youyicoo.util

import b.b.a.a_2
import b.b.a.d
import b.b.a.j
import com.brabevel.youyicoo.BuildConfig

fun initLoggers() {
    j.a(a_2())
    j.a(d())
}

/**
 * Output happens only when BuildConfig.SHOW_LOG is set. logTagged goes through here, so it is
 * gated too.
 */
fun log(message: String) {
    if (BuildConfig.SHOW_LOG) {
        j.a(message, *emptyArray<Any>())
    }
}

fun logTagged(
    tag: String, message: String
) {
    // Tag and message are joined with " <--> ".
    log(tag + " <--> " + message)
}

fun logJson(json: String) {
    // This has the same SHOW_LOG gate as log.
    if (BuildConfig.SHOW_LOG) {
        j.a(json)
    }
}

fun logWarning(message: String) {
    if (BuildConfig.SHOW_LOG) {
        j.b(message, *emptyArray<Any>())
    }
}
