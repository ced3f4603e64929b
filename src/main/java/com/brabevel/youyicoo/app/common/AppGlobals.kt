package com.brabevel.youyicoo.app.common

import android.app.Application
import com.github.seldedor.data.get
import com.github.seldedor.data.set
import com.brabevel.youyicoo.util.common

/**
 * Set in UekApplication.onCreate. Reading it before then throws
 * UninitializedPropertyAccessException.
 */
lateinit var app: Application

var channel: String = ""


/**
 * The key is prefixed with the current userId, so each user keeps separate counters, defaulting to
 * 0.
 */
var noticeMessageId: Int
    get() = common["${userId}_notice_message_id", 0]
    set(value) {
        common["${userId}_notice_message_id"] = value
    }
var commentMessageId: Int
    get() = common["${userId}_comment_message_id", 0]
    set(value) {
        common["${userId}_comment_message_id"] = value
    }
