/*
 * Binds a mixed list of ItemData to three row layouts: a top comment, a label row and reply rows,
 * each keyed by the view type handed to the UekMultiAdapter base. Comment and reply rows cast
 * their item to Comments and send praise taps to the one onPraiseClick callback that the host
 * sets. indexOfLabel and notifyItemChanged(Comments) search the adapter's current data, so callers
 * can find the label row or redraw a single comment after its state changes.
 */
package com.brabevel.youyicoo.ui.article.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekMultiAdapter
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_LABEL
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.isItemLabel
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.widget.CommentReplyHeaderLayout
import com.brabevel.youyicoo.widget.CommentTopicHeaderLayout

class CommentDetailAdapter : UekMultiAdapter<ItemData> {
    constructor() : super(
        multiTypes = arrayListOf(
            ITEM_TYPE_COMMENT_TOP to R.layout.item_article_comment,
            ITEM_TYPE_LABEL to R.layout.item_block_label,
            ITEM_TYPE_COMMENT_REPLY to R.layout.item_article_comment_detail_reply
        )
    )

    /**
     * Scans from the start and returns the position of the first label item, or -1 when there is
     * none or the list is empty; for data [top, label, reply] it returns 1.
     */
    fun indexOfLabel(): Int {
        data.forEachIndexed { index, itemData ->
            if (itemData.isItemLabel()) {
                return index
            }
        }
        return -1
    }

    fun notifyItemChanged(comment: Comments) {
        // Label items are ruled out before the cast, and the rest match by id. Only the first row
        // whose id equals comment.id is redrawn, and if no row matches, nothing is redrawn.
        val index = data.indexOfFirst { if (it.isItemLabel()) false else (it as? Comments)?.id == comment.id }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    override fun convert(helper: BaseViewHolder, detail: ItemData) {
        when (helper.itemViewType) {
            ITEM_TYPE_COMMENT_TOP -> {
                helper.itemView.run {
                    // The top comment row always hides its divider line.
                    findViewById<View>(R.id.line)!!.setGone(true)
                    // The cast assumes every item with the top view type is a Comments; any other
                    // type throws here.
                    findViewById<CommentTopicHeaderLayout>(R.id.commentAvatar)!!.setAvatar(detail as Comments)
                    findViewById<CommentTopicHeaderLayout>(R.id.commentAvatar)!!.setOnPraiseClick {
                        onPraiseClick?.invoke(detail)
                    }
                }
            }

            ITEM_TYPE_COMMENT_REPLY -> {
                helper.getView<CommentReplyHeaderLayout>(R.id.replyHeader).run {
                    setCommentReply(detail as Comments)
                    setOnPraiseClick {
                        // The qualified this reads the adapter's property rather than anything on
                        // the reply header that run made the receiver.
                        this@CommentDetailAdapter.onPraiseClick?.invoke(detail)
                    }
                }
            }
            ITEM_TYPE_LABEL -> {
                helper.setTextColor(R.id.labelText,Color.parseColor("#0E6EB8"))
                helper.setText(R.id.labelText, detail.itemDataName)
                // Label rows in this list never show their "more" view.
                helper.setVisible(R.id.more, false)
            }

        }

    }

    /**
     * Both comment row types share this callback, and while it is null, praise taps do nothing.
     */
    var onPraiseClick: ((Comments) -> Unit)? = null

}
