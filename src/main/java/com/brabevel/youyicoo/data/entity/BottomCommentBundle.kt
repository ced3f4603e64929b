/*
 * Holds the state of a bottom comment input (hint, draft text, reply target, reply flag) and
 * carries it through an Android Bundle. toBundle writes all four fields under private keys, and
 * parserBundle reads them back with the same keys, so the two must stay in step.
 */
package com.brabevel.youyicoo.data.entity

import android.os.Bundle
import androidx.annotation.Keep

private const val EXTRA_IS_REPLY = "extra_is_reply"
private const val EXTRA_REPLY_TO_NAME = "extra_reply_to_name"
private const val EXTRA_COMMENT = "extra_comment"
private const val EXTRA_COMMENT_HINT = "extra_comment_hint"

@Keep
data class BottomCommentBundle(
    var hint: String = "\u8bf7\u8f93\u5165\u60a8\u7684\u7559\u8a00\u6216\u8bc4\u8bba",
    var comment: String = "",
    var replyToName: String = "",
    var isReply: Boolean = false
) {
    fun toBundle(): Bundle {
        return Bundle().apply {
            putBoolean(EXTRA_IS_REPLY, isReply)
            putString(EXTRA_REPLY_TO_NAME, replyToName)
            putString(EXTRA_COMMENT, comment)
            putString(EXTRA_COMMENT_HINT, hint)
        }
    }

    /**
     * A null bundle leaves every field unchanged. A missing or null value keeps the field's
     * current value.
     */
    fun parserBundle(bundle: Bundle?) {
        if (null == bundle) return
        isReply = bundle.getBoolean(EXTRA_IS_REPLY, isReply)
        replyToName = bundle.getString(EXTRA_REPLY_TO_NAME, replyToName)
        comment = bundle.getString(EXTRA_COMMENT, comment)
        hint = bundle.getString(EXTRA_COMMENT_HINT, hint)
    }

    /**
     * The hint is kept, so a custom hint outlives a reset.
     */
    fun clear() {
        isReply = false
        comment = ""
        replyToName = ""
    }
}
