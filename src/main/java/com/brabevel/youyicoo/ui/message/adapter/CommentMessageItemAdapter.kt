/*
 * Binds each comment message row. The reply header shows the comment, the object view shows what
 * was commented on, and both views are registered for child clicks.
 */
package com.brabevel.youyicoo.ui.message.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.CommentMessage
import com.brabevel.youyicoo.ui.message.widget.CommentMessageObjLayout
import com.brabevel.youyicoo.widget.CommentReplyHeaderLayout

class CommentMessageItemAdapter :
    UekSimpleAdapter<CommentMessage>(layoutResId = R.layout.item_comment_message) {


    override fun convert(helper: BaseViewHolder, message: CommentMessage) {
        val commentReplyHeader = helper.getView<CommentReplyHeaderLayout>(R.id.replyHeader)
        val commentObjView = helper.getView<CommentMessageObjLayout>(R.id.commentObjLayout)

        commentReplyHeader.setCommentReply(message.comment)
        // A null comment also leaves commentObj null.
        commentObjView.commentObj = message.comment?.commentObject

        // Taps on either view arrive as child clicks, which the list's owner handles per view.
        helper.addOnClickListener(R.id.replyHeader, R.id.commentObjLayout)

    }
}
