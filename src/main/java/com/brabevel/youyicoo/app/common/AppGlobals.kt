/*
 * Holds the process-wide Application and per-user message ids; UekApplication.onCreate stores the
 * Application once, and it is read through the top-level app property or the AppGlobals accessors.
 */
package com.brabevel.youyicoo.app.common

import android.app.Application
import com.github.seldedor.data.get
import com.github.seldedor.data.set
import com.brabevel.youyicoo.util.common

var app: Application
    get() = AppGlobals.app
    set(value) {
        AppGlobals.app = value
    }

object AppGlobals {
/**
 * Being lateinit, any read before UekApplication.onCreate assigns it throws
 * UninitializedPropertyAccessException.
 */
private lateinit var application: Application
var app: Application
    @JvmName("app") get() = application
    @JvmName("app") set(value) {
        application = value
    }

fun getApp() = application

fun getApplication() = application

var channel: String = ""


/**
 * Keyed by userId, so for user "42" the key is "42_notice_message_id"; an absent key reads as 0.
 */
var noticeMessageId: Int
    get() = common["${userId}_notice_message_id", 0]
    @JvmName("noticeMessageId") set(value) {
        common["${userId}_notice_message_id"] = value
    }
var commentMessageId: Int
    get() = common["${userId}_comment_message_id", 0]
    @JvmName("commentMessageId") set(value) {
        common["${userId}_comment_message_id"] = value
    }

fun setNoticeMessageId(id: Int) {
    noticeMessageId = id
}

fun setCommentMessageId(id: Int) {
    commentMessageId = id
}
}
