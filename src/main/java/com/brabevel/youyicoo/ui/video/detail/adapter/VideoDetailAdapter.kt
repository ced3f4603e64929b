/*
 * Binds the video detail page's flat list of VideoInfoType rows to layouts chosen by item type,
 * covering text, rich text, images, recommended videos, comments and replies. convert picks a
 * binding by view type and reads each row's content from itemDataName and value, whose runtime
 * type depends on the row kind. updateVisible sets the visible flag on the block of rows after the
 * "手术名称" row up to the last expand/collapse row and redraws it. convert then hides flagged image,
 * text and empty rows by height. Praise taps on top-level comments are passed out through
 * onPraiseClick, which the owner assigns.
 */
package com.brabevel.youyicoo.ui.video.detail.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekMultiAdapter
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_DIVIDER_LABEL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_EMPTY
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_EXPAND_COLLAPSED
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_IMAGE
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_IMAGE_LABEL
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_RECOMMEND
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_RICH_TEXT
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_TEXT
import com.brabevel.youyicoo.data.entity.VideoInfoType
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.ext.setGoneByHeight
import com.brabevel.youyicoo.widget.CommentTopicHeaderLayout
import com.brabevel.youyicoo.widget.UekRichWebView

class VideoDetailAdapter : UekMultiAdapter<VideoInfoType>(
    multiTypes = arrayListOf(
        ITEM_VIDEO_TYPE_TEXT to R.layout.item_video_type_text,
        ITEM_VIDEO_TYPE_RICH_TEXT to R.layout.item_video_rich_type_text,
        ITEM_VIDEO_TYPE_IMAGE_LABEL to R.layout.item_video_type_image_label,
        ITEM_VIDEO_TYPE_IMAGE to R.layout.item_video_type_image,
        ITEM_TYPE_DIVIDER_LABEL to R.layout.item_block_label,
        ITEM_VIDEO_TYPE_RECOMMEND to R.layout.item_video_type_recmmond,
        ITEM_TYPE_COMMENT_TOP to R.layout.item_article_comment,
        ITEM_TYPE_COMMENT_REPLY to R.layout.item_article_comment_reply,
        ITEM_VIDEO_TYPE_EXPAND_COLLAPSED to R.layout.item_video_type_expanded_image,
        ITEM_TYPE_EMPTY to R.layout.item_type_empty,
        ITEM_TYPE_COMMENT_REPLY_TOTAL to R.layout.item_article_comment_reply_total
    )
) {

    /**
     * Set by the owner; when null, praise taps on comment headers do nothing.
     */
    var onPraiseClick: ((Comments) -> Unit)? = null

    /**
     * 找到评论区的标签在哪个位置
     */
    fun indexOfCommentLabel(): Int {
        // Both the divider type and the name "评论区" must match, so other divider labels are
        // skipped; gives -1 when there is no comment label.
        return data.indexOfFirst { it.itemDataType == ITEM_TYPE_DIVIDER_LABEL && it.itemDataName == "评论区" }
    }

    /**
     * Finds the top-level comment row whose id string equals the given comment's topicId, so a
     * reply can be placed under its parent; gives -1 if none. Every COMMENT_TOP row's value is
     * assumed to be Comments.
     */
    fun indexOfCommentBlock(comments: Comments): Int {
        return data.indexOfFirst { it.itemDataType == ITEM_TYPE_COMMENT_TOP && (it.value as Comments).id == comments.topicId.toString() }
    }

    /**
     * Example: with "手术名称" at index 3 and the last expand/collapse row at 8, start is 4 and end is
     * 8, so rows 4..8 get the flag and a 5-row range change is sent. If no row has that name,
     * indexOfFirst gives -1 and start becomes 0.
     */
    fun updateVisible(visible: Boolean) {

            val start = data.indexOfFirst { it.itemDataName=="手术名称" } + 1
            val end = data.indexOfLast { it.itemDataType== ITEM_VIDEO_TYPE_EXPAND_COLLAPSED }


            (start..end).forEach {
                data[it].visible = visible
            }
        // Only the range is redrawn; convert reads the new flag through setGoneByHeight.
        notifyItemRangeChanged(start,end-start+1)

    }

    override fun convert(helper: BaseViewHolder, item: VideoInfoType) {
        when (helper.itemViewType) {
            // 图片
            ITEM_VIDEO_TYPE_IMAGE -> {
                // Collapsed rows shrink to no height rather than being removed, so adapter
                // positions stay stable.
                helper.itemView.setGoneByHeight(item.visible.not())
                val image = item.value.toString()
                helper.getView<ImageView>(R.id.imageType).loadUrl(image)
            }
            // 图片标签
            ITEM_VIDEO_TYPE_IMAGE_LABEL -> {
                helper.itemView.setGoneByHeight(item.visible.not())
                helper.setText(R.id.imageLabel, item.itemDataName)
            }
            // 分块标签
            ITEM_TYPE_DIVIDER_LABEL -> {
                helper.setTextColor(R.id.labelText, Color.parseColor("#0E6EB8"))
                helper.setText(R.id.labelText, item.itemDataName)
                // BaseViewHolder.setGone with false hides the "more" entry on every block label.
                helper.setGone(R.id.more, false)
            }
            // 回复总数
            ITEM_TYPE_COMMENT_REPLY_TOTAL->{
                // itemDataName holds the reply count, so "12" shows as "查看全部12条回复".
                helper.setText(R.id.tvTotal,"查看全部"+item.itemDataName+"条回复")
            }
            // 文本内容
            ITEM_VIDEO_TYPE_TEXT -> {
                helper.itemView.setGoneByHeight(item.visible.not())
                var explain = item.value.toString()
                // An empty value falls back to the placeholder text.
                if (explain.isEmpty()) {
                    explain = "暂无内容"
                }
                helper.setText(R.id.tvTopic, item.itemDataName)
                helper.setText(R.id.content, explain)
            }
            // 富文本内容
            ITEM_VIDEO_TYPE_RICH_TEXT -> {
                helper.itemView.setGoneByHeight(item.visible.not())
                var explain = item.value.toString()
                helper.setText(R.id.tvTopic, item.itemDataName)

                // Both views are toggled in each branch because a recycled holder may still show
                // the other view from an earlier bind.
                if (explain.isEmpty()) {
                    helper.setGone(R.id.richContent, false)
                    helper.setGone(R.id.content, true)
                    helper.setText(R.id.content, "暂无内容")
                } else {
                    helper.setGone(R.id.content, false)
                    helper.setGone(R.id.richContent, true)
                    helper.getView<UekRichWebView>(R.id.richContent)
                        .setContent(content = explain)
                }

            }
            // 展开/收起
            ITEM_VIDEO_TYPE_EXPAND_COLLAPSED -> {
                helper.setText(R.id.expandText, item.itemDataName)
                // For this row type the value must be an Int drawable resource; any other type
                // fails the cast.
                helper.setImageResource(R.id.expandImage, item.value as Int)
            }
            // 推荐视频
            ITEM_VIDEO_TYPE_RECOMMEND -> {
                val itemData = item.value
                // Rows whose value is not VideoLists are hidden and binding stops; the next line
                // resets the view for a holder recycled from such a row.
                if (itemData !is VideoLists) {
                    helper.itemView.setGone(true)
                    return
                }
                helper.itemView.setGone(false)
                helper.getView<ImageView>(R.id.channelLogo)
                    .loadUrl(
                        itemData.coverImage,
                        R.drawable.ic_video_list_place_holder,
                        R.drawable.ic_video_list_cover
                    )
                helper.setText(
                    R.id.title,
                    itemData.videoName

                )
                // The hit count is shown between the fixed label text, e.g. a hit of 250 reads
                // "观看人次250人".
                helper.setText(R.id.desc, "观看人次" + itemData.hit + "人")
                // VIP takes precedence: a VIP video shows the VIP tag even when it is not free;
                // only a free, non-VIP video hides the tag.
                if (itemData.isVip)
                    run {
                        helper.setText(R.id.tag, getString(R.string.video_vip))
                        helper.setVisible(R.id.tag, true)
                        helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                    }
                else if (itemData.isFree.not()) {
                    helper.setText(R.id.tag, getString(R.string.video_charge))
                    helper.setVisible(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                } else {
                    helper.setVisible(R.id.tag, false)
                }
            }
            // 评论
            ITEM_TYPE_COMMENT_TOP -> {
                val itemData = item.value
                if (itemData !is Comments) {
                    helper.itemView.setGone(true)
                    return
                }
                // The divider line follows the comment's own isShowLine flag.
                helper.setGone(R.id.line, itemData.isShowLine)
                val view = helper.getView<CommentTopicHeaderLayout>(R.id.commentAvatar)
                view.setAvatar(itemData)
                // The listener is set again on each bind so it captures this row's comment rather
                // than one from a recycled holder.
                view.setOnPraiseClick {
                    onPraiseClick?.invoke(itemData)
                }
            }
            // 评论回复
            ITEM_TYPE_COMMENT_REPLY -> {
                val itemData = item.value
                if (itemData is Comments) {
                    helper.itemView.setGone(false)
                } else {
                    helper.itemView.setGone(true)
                    return
                }
                // A nonzero replyId marks a reply to another user, so the reply marker and the
                // second name and hospital are shown; otherwise they are hidden and only the
                // commenter is filled.
                if (itemData.replyId != 0) {
                    helper.setGone(R.id.reply, true)
                        .setGone(R.id.name2, true)
                        .setGone(R.id.h2, true)
                        .setText(R.id.name1, itemData.commentUserNickname)
                        .setText(R.id.h1, itemData.commentHospital)
                        .setText(R.id.name2, itemData.replyUserNickname)
                        .setText(R.id.h2, itemData.replyHospital)
                } else {
                    helper.setGone(R.id.reply, false)
                        .setGone(R.id.name2, false)
                        .setGone(R.id.h2, false)
                        .setText(R.id.name1, itemData.commentUserNickname)
                        .setText(R.id.h1, itemData.commentHospital)
                }
                // The full comment text goes to the expandable view, which handles collapsing long
                // content itself.
                helper.getView<ExpandableTextView>(R.id.expand).setContent(itemData.commentContent)
            }
            // 空内容
            ITEM_TYPE_EMPTY -> {
                // Empty rows also follow the visible flag, so they collapse with the block
                // updateVisible controls.
                helper.itemView.setGoneByHeight(item.visible.not())
                val explain = "暂无内容"
                helper.setText(R.id.content, explain)
            }
        }
    }


}
