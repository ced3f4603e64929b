/*
 * Binds a flat list of comment rows: top-level comments, replies, and a row showing the reply
 * total. The constructor maps each item type to its own layout, and convert switches on the
 * holder's view type to fill that layout. Praise taps go to onPraiseClick, and indexOfCommentTopic
 * finds where a reply's top-level comment sits in data.
 */
package com.brabevel.youyicoo.ui.wpb.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekMultiAdapter
import com.brabevel.youyicoo.data.entity.IComment
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.widget.CommentTopicHeaderLayout

class CommentItemAdapter : UekMultiAdapter<ItemData>(
    null,
    0,
    arrayListOf(
        Pair(ITEM_TYPE_COMMENT_TOP, R.layout.item_article_comment),
        Pair(ITEM_TYPE_COMMENT_REPLY, R.layout.item_article_comment_reply),
        Pair(ITEM_TYPE_COMMENT_REPLY_TOTAL, R.layout.item_article_comment_reply_total)
    )
) {
    /**
     * Optional praise handler; when it is null, praise taps do nothing.
     */
    var onPraiseClick: ((Comments) -> Unit)? = null

    /**
     * Only top-level rows are checked. The argument's topicId, as a string, is matched against
     * each row's id, so topicId 42 matches a row whose id is "42". The result is -1 when nothing
     * matches, and the argument must be a Comments.
     */
    fun indexOfCommentTopic(comments: IComment): Int {
        return data.indexOfFirst {
            when (it.itemDataType) {
                ITEM_TYPE_COMMENT_TOP -> (comments as Comments).topicId.toString() == (it as Comments).id
                else -> false
            }
        }
    }

    override fun convert(helper: BaseViewHolder, comments: ItemData) {
        when (helper.itemViewType) {
            ITEM_TYPE_COMMENT_TOP -> {
                val comment = comments as Comments
                helper.setGone(R.id.line, comment.isShowLine)
                val headerLayout = helper.getView<CommentTopicHeaderLayout>(R.id.commentAvatar)
                headerLayout.setAvatar(comment)
                // This is set again on every bind, so the callback receives the comment this
                // recycled view now shows.
                headerLayout.setOnPraiseClick { onPraiseClick?.invoke(comment) }
            }
            ITEM_TYPE_COMMENT_REPLY -> {
                val comment = comments as Comments
                // BaseViewHolder.setGone shows a view on true and hides it on false, so a nonzero
                // replyId shows the reply target's name and hospital. The else branch hides them,
                // because a reused holder would otherwise keep them.
                if (comment.replyId != 0) {
                    helper
                        .setGone(R.id.reply, true)
                        .setGone(R.id.name2, true)
                        .setGone(R.id.h2, true)
                        .setText(R.id.name1, comment.commentUserNickname)
                        .setText(R.id.h1, comment.commentHospital)
                        .setText(R.id.name2, comment.replyUserNickname)
                        .setText(R.id.h2, comment.replyHospital)
                } else {
                    helper
                        .setGone(R.id.reply, false)
                        .setGone(R.id.name2, false)
                        .setGone(R.id.h2, false)
                        .setText(R.id.name1, comment.commentUserNickname)
                        .setText(R.id.h1, comment.commentHospital)
                }
                helper.getView<ExpandableTextView>(R.id.expand).setContent(comment.commentContent)
            }
            ITEM_TYPE_COMMENT_REPLY_TOTAL -> {
                // itemDataName supplies the reply count inside the label.
                helper.setText(R.id.tvTotal, "查看全部${comments.itemDataName}条回复")
            }
        }
    }
}
