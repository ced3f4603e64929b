/*
 * Binds the article detail screen's mixed list of article body, section labels, related articles,
 * top-level comments, replies and reply-count footers, each type with its own layout. convert
 * switches on the holder's view type and casts ItemData to ArticleLists or Comments to fill that
 * layout. Taps are not handled here: praise, purchase and attachment events go to the nullable
 * callback properties that the owning screen sets. The index helpers let that screen locate rows,
 * returning -1 when none matches.
 */
package com.brabevel.youyicoo.ui.article.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekMultiAdapter
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE_DETAIL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_LABEL
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.DateUtils
import com.brabevel.youyicoo.widget.CommentTopicHeaderLayout
import com.brabevel.youyicoo.widget.RichWebViewContainer

/**
 * Each pair maps an item type constant to the layout inflated for it, and convert has a branch for
 * each of these six types.
 */
class ArticleDetailAdapter :UekMultiAdapter<ItemData>(null,0, arrayListOf(
        ITEM_TYPE_ARTICLE_DETAIL to R.layout.item_article_detail,
        ITEM_TYPE_LABEL to R.layout.item_block_label,
        ITEM_TYPE_ARTICLE to R.layout.item_article,
        ITEM_TYPE_COMMENT_TOP to R.layout.item_article_comment,
        ITEM_TYPE_COMMENT_REPLY to R.layout.item_article_comment_reply,
        ITEM_TYPE_COMMENT_REPLY_TOTAL to R.layout.item_article_comment_reply_total
)) {

    /**
     * 文章点赞
     */
    var onPraiseArticleClick :(()->Unit)? = null


    /**
     * 评论点赞
     */
    var onPraiseClick :((Comments)->Unit)? = null


    /**
     * Receives the detail row's content view, the article bound to that row and the Int the view
     * reports with its purchase tap.
     */
    var purchaseClick :((RichWebViewContainer, ArticleLists,Int)->Unit)? = null

    var viewAttachmentClick :(()->Unit)? = null

    /**
     * Returns the position of the first ARTICLE_DETAIL item, or -1 if there is none; for example,
     * for [label, detail, comment] it returns 1.
     */
    fun indexOfArticleItem(): Int {
        var index = -1
        var position = 0
        for (it in data){
            if (it.itemDataType == ITEM_TYPE_ARTICLE_DETAIL){
                index = position
                break
            }
            position++
        }
        return index
    }

    /**
     * A COMMENT_TOP row matches when its id string equals the given comment's topicId as text, so
     * a reply with topicId 42 matches the row with id "42"; returns -1 when nothing matches.
     */
    fun indexOfCommentArticle(comments :Comments) :Int {
        var index = -1
        var position = 0
        for (it in data){

            if (it.itemDataType == ITEM_TYPE_COMMENT_TOP) {
                val finder = it as Comments
                if (finder.id == comments.topicId.toString()){
                    index = position
                    break
                }
            }

            position++
        }

        return index
    }


    /**
     * Both the type and the exact itemDataName text must match, so a label with any other name is
     * skipped.
     */
    fun indexOfCommentArticleLabel() :Int {

        var index = -1
        var position = 0
        for (it in data){
            if (it.itemDataType == ITEM_TYPE_LABEL && it.itemDataName == "评论区"){
                index = position
                break
            }
            position++
        }
        return index
    }


    /**
     * Refreshes only the first row of the given type; later rows of that type stay as they are,
     * and an absent type does nothing.
     */
    fun notifyItemChangedByType(type :Int) {
        val index = data.indexOfFirst { it.itemDataType == type }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }


    override fun convert(helper: BaseViewHolder, itemData: ItemData) {

        val type = helper.itemViewType

        when(type){
            ITEM_TYPE_ARTICLE -> {

                itemData as ArticleLists

                helper.setText(R.id.cname,itemData.cname)
                helper.setText(R.id.date, DateUtils.forDate(itemData.date).toString())
                helper.setText(R.id.title,itemData.title)
                helper.setText(R.id.desc,itemData.introduce)

                // VIP takes priority over paid, so a VIP article shows the VIP tag even when it is
                // not free; a free non-VIP article hides the tag and clears its text and
                // background so a recycled row does not keep the previous tag.
                if (itemData.isVip) {
                    helper.setText(R.id.tag, getString(R.string.video_vip))
                    helper.setVisible(R.id.tag,true)
                    helper.setBackgroundRes(R.id.tag,R.drawable.shape_vip)
                }else {
                    if (!itemData.isFree){
                        helper.setText(R.id.tag, getString(R.string.video_charge))
                        helper.setVisible(R.id.tag,true)
                        helper.setBackgroundRes(R.id.tag,R.drawable.shape_vip)
                    }else {
                        helper.setVisible(R.id.tag,false)
                        helper.setText(R.id.tag, getString(R.string.char_nul))
                        helper.setBackgroundRes(R.id.tag,0)
                    }
                }
            }
            ITEM_TYPE_LABEL -> {
                helper.setTextColor(R.id.labelText, Color.parseColor("#0E6EB8"))
                helper.setText(R.id.labelText, itemData.itemDataName)
                helper.setVisible(R.id.more, false)
            }
            ITEM_TYPE_ARTICLE_DETAIL -> {

                itemData as ArticleLists

                helper.setText(R.id.title,itemData.title)

                // Falls back to a placeholder author name when the article has no doctor or the
                // doctor's name is null.
                helper.setText(R.id.author, getString(R.string.article_author,itemData.doctor?.name ?: "示例作者"))
                helper.setText(R.id.date, DateUtils.forDate(itemData.date))
                helper.setText(R.id.hitCounts,getString(R.string.view_count,itemData.hit.toString()))

                // Each rebind replaces the content view's callbacks with closures bound to the
                // current itemData, so taps always report the article now shown.
                helper.getView<RichWebViewContainer>(R.id.descWebView).apply {
                    setContent(itemData.content ?: "")
                    showLikes = true

                    hasAttachment = itemData.hasAttachment()

                    updatePurchaseView(itemData.purchase.isVip,
                            itemData.purchase.isPurchaseCharge,itemData.price)

                    shadowMode = !itemData.showShadow

                    // invisibleTag is passed through unchanged as the Int argument of the
                    // adapter-level purchaseClick.
                    purchaseClick = { view ,invisibleTag ->
                        this@ArticleDetailAdapter.purchaseClick?.invoke(view,itemData,invisibleTag)
                    }

                    viewAttachmentClick = {
                        this@ArticleDetailAdapter.viewAttachmentClick?.invoke()
                    }

                    praisedClick = {
                        onPraiseArticleClick?.invoke()
                    }

                    likeCount = itemData.like
                    isLike = itemData.isLikes
                }
            }
            ITEM_TYPE_COMMENT_TOP -> {
                itemData as Comments
                // In this holder API the setGone flag means visible: true shows the divider and
                // false collapses it.
                helper.setGone(R.id.line, itemData.isShowLine)
                val commentAvatar = helper.getView<CommentTopicHeaderLayout>(R.id.commentAvatar)
                commentAvatar.setAvatar(itemData)
                commentAvatar.setOnPraiseClick {
                    onPraiseClick?.invoke(itemData)
                }
            }
            ITEM_TYPE_COMMENT_REPLY -> {
                itemData as Comments
                // A nonzero replyId marks a reply to another user, so the reply marker and that
                // user's name and hospital are shown; zero collapses them, leaving only the author
                // line.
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

                if (itemData.commentContent != null) {
                    helper.getView<ExpandableTextView>(R.id.expand).setContent(itemData.commentContent)
                }
            }
            ITEM_TYPE_COMMENT_REPLY_TOTAL -> {
                // For this row type itemDataName carries the reply count, which is spliced into
                // the fixed text.
                helper.setText(R.id.tvTotal, "查看全部" + itemData.itemDataName + "条回复")
            }
        }
    }
}
