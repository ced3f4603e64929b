/*
 * Shows an article and its comment thread in one paged list, with a bottom bar for commenting,
 * liking and sharing. The presenter delivers pages through onGetDataResult. On the first page, the
 * bar's like state is set and a read record is pushed. New comments, whether submitted here or
 * received as EventBus events, are spliced into the adapter at positions counted from the comment
 * label or the parent comment. Pay and VIP results in onActivityResult unlock the article row.
 * onViewCreated must look up views and wire the adapter before the base class and presenter start.
 */
package com.brabevel.youyicoo.ui.article.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.entity.CommentPraisedEvent
import com.brabevel.youyicoo.data.entity.CommentSubmitEvent
import com.brabevel.youyicoo.data.entity.ExtraItemData
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE_DETAIL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.LabelItemData
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.article.adapter.ArticleDetailAdapter
import com.brabevel.youyicoo.ui.comment.CommentDetailActivity
import com.brabevel.youyicoo.ui.pay.PayActivity
import com.brabevel.youyicoo.ui.pay.PayResultHandler
import com.brabevel.youyicoo.ui.vip.viper.ViperActivity
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.widget.BottomCommentTextSendLayout
import com.brabevel.youyicoo.widget.ErrorTipsDialog
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.RichWebViewContainer
import com.brabevel.youyicoo.widget.ShareWayDialog
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.ViewArticleAttachmentDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleDetailFragment : SimpleLoadMoreFragment<ItemData>(), IArticleDetailView {

    /**
     * Must be assigned before onViewCreated, because presenter.start() is called there.
     */
    override lateinit var presenter: IArticleDetailPresenter

    override lateinit var recyclerView: UekRecyclerView
    override lateinit var uekStatusView: UekStatusView
    override var appendNewData: Boolean = false
    override lateinit var emptyLoadView: QuickAdapterListener
    override val adapter = ArticleDetailAdapter()

    override fun getLayoutId() = R.layout.fragment_article_detail

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses view!!, so it only works once the fragment view exists; onViewCreated calls it.
     */
    private fun initAdapter() {

        adapter.onPraiseClick = praiseClick()
        adapter.setOnItemClick(::onItemClick)

        adapter.purchaseClick = { view, articleLists, status ->
            shadowClick(status, view, articleLists)
        }

        adapter.viewAttachmentClick = {
            ViewArticleAttachmentDialog().show(fragmentManager)
        }
        //点赞文章
        adapter.onPraiseArticleClick = {
            val sendLayout = view!!.findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!
            praiseArticle(sendLayout)
        }


        // This lookup is captured by every bar callback below.
        val sendLayout = view!!.findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!
        sendLayout.fragmentManager = fragmentManager
        sendLayout.inputCommentClick = {
            sendLayout.switchToTopicStatus()
        }
        // Empty text only shows a toast; otherwise the bar's current bundle and target comment go
        // to the presenter with the text.
        sendLayout.onSendClick = {
            if (it.isEmpty()) {
                showToast(getString(R.string.comment_empty_error))
            } else {
                presenter.submitComment(sendLayout.commentBundle, sendLayout.comments, it)
            }
        }
        sendLayout.onLikeClick = {
            praiseArticle(sendLayout)
        }

        // Shares the first row typed as the article detail. If no such row is loaded, nothing
        // happens.
        sendLayout.onShareClick = {
            adapter.data.firstOrNull { it.itemDataType == ITEM_TYPE_ARTICLE_DETAIL }?.let {
                val article = it as ArticleLists
                ShareWayDialog.showShareDialog(sendLayout.fragmentManager, article.shareTitle, article.shareUrl, article.shareImg)
            }
        }

    }

    /**
     * Dispatches by row class and type. An ArticleLists other than the detail row opens a new
     * detail page. A top-level comment puts the bar in reply mode for it, and any other comment
     * opens comment detail by its topicId. A reply-total row opens comment detail for the parent
     * comment stored in its extra.
     */
    private fun onItemClick(item: ItemData) {

        if (item is ArticleLists) {
            if (item.itemDataType != ITEM_TYPE_ARTICLE_DETAIL) {
                UserContext.enterPage(context) {
                    ArticleDetailActivity.start(this, item.id)
                }
            }
        } else if (item is Comments) {
            if (item.itemDataType == ITEM_TYPE_COMMENT_TOP) {
                view!!.findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!.switchReplyStatus(item)
            } else {
                UserContext.enterPage(context) {
                    CommentDetailActivity.start(this, 4, presenter.articleId, item.topicId.toString(), item.topicUserNickname)
                }
            }
        } else if (item is ExtraItemData) {
            if (item.itemDataType == ITEM_TYPE_COMMENT_REPLY_TOTAL) {
                val comments = item.extra as Comments
                UserContext.enterPage(context) {
                    CommentDetailActivity.start(this, 4, presenter.articleId, comments.id, comments.topicUserNickname)
                }
            }
        }

    }

    /**
     * Assumes the article sits at position 0. The bar's flag is flipped first, and that new value
     * is what the presenter receives, so the row and the bar stay in step.
     */
    private fun praiseArticle(sendLayout: BottomCommentTextSendLayout) {
        sendLayout.isLikes = !sendLayout.isLikes
        val item = adapter.data.getOrNull(0) as? ArticleLists
        item?.updateLikeStatus()
        adapter.notifyItemChanged(0)
        presenter.updateArticleLikeStatus(sendLayout.isLikes)
    }

    /**
     * Updates the local row before telling the presenter, so the change shows without waiting for
     * a reply.
     */
    private fun praiseClick(): (Comments) -> Unit {
        return {
            updateCommentTopicPraised(it)
            presenter.updateCommentPraiseStatus(it)
        }
    }

    /**
     * Status 1 opens the VIP page and 2 opens payment for this article's id. Status 3 turns the
     * container's shadow mode off and sets showShadow on the article. Any other status does
     * nothing.
     */
    private fun shadowClick(status: Int, view: RichWebViewContainer, articleLists: ArticleLists) {
        when (status) {
            1 -> {
                UserContext.enterPage(context) {
                    ViperActivity.startFromFragment(this@ArticleDetailFragment)
                }
            }
            2 -> {
                UserContext.enterPage(context) {
                    PayActivity.start(this@ArticleDetailFragment, 0, 4, articleLists.id)
                }
            }
            3 -> {
                view.shadowMode = false
                articleLists.showShadow = true
            }
            else -> {
            }
        }
    }

    /**
     * Everything runs inside activity?.let, so with no activity neither super nor presenter.start
     * runs. The lateinit views come from the activity, not this fragment's view, and are set
     * before super.onViewCreated and presenter.start run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        activity?.let {
            uekStatusView = it.findViewById(R.id.stateView)!!
            recyclerView = it.findViewById(R.id.uekRecycler)!!
            emptyLoadView = SingleEmptyView(it)

            initAdapter()

            super.onViewCreated(view, savedInstanceState)

            presenter.start()
        }
    }

    /**
     * Registration lasts from onCreate to onDestroy, which is longer than the view's lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.registerIfAbsent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregisterIfRegistered(this)
    }

    /**
     * Only when the first item is an ArticleLists and the adapter is still empty, which is the
     * first load, does the bar take the article's like state and the read record get pushed. Later
     * pages skip this.
     */
    override fun onGetDataResult(pagination: Pagination?, dataList: List<ItemData>?) {

        if (!dataList.isNullOrEmpty()) {
            val articleLists = dataList[0] as? ArticleLists
            if (articleLists != null) {
                if (adapter.data.isEmpty()) {
                    view!!.findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!
                            .isLikes = articleLists.isLikes()
                    presenter.pushArticleReadRecord(articleLists)
                }
            }
        }

        super.onGetDataResult(pagination, dataList)
    }

    /**
     * A topicId of 0 means a top-level comment; anything else is a reply.
     */
    override fun onSubmitCommentResult(comments: Comments) {
        if (comments.topicId == 0) {
            val indexOfCommentLabel = adapter.indexOfCommentArticleLabel()
            // With no label yet, the label and the comment are appended at the end. Otherwise the
            // new comment goes directly under the label, so the newest comment comes first. The
            // previous first comment gets its line turned on and the new one has it off.
            if (indexOfCommentLabel == -1) {
                adapter.addData(LabelItemData("评论区"))
                comments.itemDataType = ITEM_TYPE_COMMENT_TOP
                comments.isShowLine = false
                adapter.addData(comments)
            } else {
                (adapter.getItem(indexOfCommentLabel + 1) as? Comments)?.isShowLine = true
                adapter.notifyItemChanged(indexOfCommentLabel + 1)
                comments.itemDataType = ITEM_TYPE_COMMENT_TOP
                comments.isShowLine = false
                adapter.addData(indexOfCommentLabel + 1, comments)
            }
            //一级评论回复
        } else {
            // If the parent comment is not in the list, the method returns early and the send bar
            // is not cleared.
            val indexOfCommentArticle = adapter.indexOfCommentArticle(comments)
            if (indexOfCommentArticle == -1) {
                return
            } else {
                // A Comments row with the same topicId at parent+4 means four replies are already
                // shown. The new reply is inserted at parent+1 and the old fourth reply, now at
                // parent+5, is removed, keeping the visible replies at four.
                if (adapter.data.size > indexOfCommentArticle + 4 && (adapter.data[indexOfCommentArticle + 4] as? Comments)?.topicId == comments.topicId) {

                    val extraData = adapter.data.getOrNull(indexOfCommentArticle + 5)
                    //如果有回复
                    if (extraData != null && extraData.itemDataType == ITEM_TYPE_COMMENT_REPLY_TOTAL) {
                        comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
                        adapter.addData(indexOfCommentArticle + 1, comments)
                        adapter.remove(indexOfCommentArticle + 5)
                        val number = (extraData.itemDataName.toInt() + 1).toString()
                        val extraItemData = ExtraItemData(ITEM_TYPE_COMMENT_REPLY_TOTAL, number, adapter.data[indexOfCommentArticle])
                        adapter.addData(indexOfCommentArticle + 5, extraItemData)
                        adapter.remove(indexOfCommentArticle + 6)
                    } else {
                        // No total row existed, so four shown replies plus the new one give the
                        // count "5". The total keeps the parent row as its extra.
                        comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
                        adapter.addData(indexOfCommentArticle + 1, comments)
                        adapter.remove(indexOfCommentArticle + 5)
                        val extraItemData = ExtraItemData(ITEM_TYPE_COMMENT_REPLY_TOTAL, "5", adapter.data[indexOfCommentArticle])
                        adapter.addData(indexOfCommentArticle + 5, extraItemData)
                    }
                } else {
                    // Fewer than four replies are shown, so the reply is simply inserted under the
                    // parent.
                    comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
                    adapter.addData(indexOfCommentArticle + 1, comments)
                }

            }
        }

        // Reached after every insert path, including the event path, to reset the bar.
        view!!.findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!.clearStatus()

    }

    /**
     * Comment paging goes through the presenter with the page number as given.
     */
    override fun loadNextPage(nextPage: Int) {
        presenter.getArticleComment(nextPage)
    }

    /**
     * The sticky event is removed first so it is not delivered again. The comment is then placed
     * exactly as a locally submitted one would be.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSubmitCommentEvent(commentSubmitEvent: CommentSubmitEvent) {
        EventBusHelper.removeStickyEvent(commentSubmitEvent)
        onSubmitCommentResult(commentSubmitEvent.comments)
    }

    /**
     * Only toggles the local row. Unlike praiseClick, it makes no presenter call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePraisedCommentEvent(commentSubmitEvent: CommentPraisedEvent) {
        EventBusHelper.removeStickyEvent(commentSubmitEvent)
        updateCommentTopicPraised(commentSubmitEvent.comments)
    }

    /**
     * Matches only top-level comment rows by id, so reply rows are never toggled. If no row
     * matches, nothing changes.
     */
    private fun updateCommentTopicPraised(commentTopic: Comments) {
        val indexOfComment = adapter.data.indexOfFirst {
            it.itemDataType == ITEM_TYPE_COMMENT_TOP && (it as Comments).id == commentTopic.id
        }
        if (indexOfComment != -1) {
            val item = adapter.data[indexOfComment] as Comments
            item.updateLikeStatus()
            adapter.notifyItemChanged(indexOfComment)
        }
    }

    /**
     * Both checks run on every result; PayResultHandler decides which one applies.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        PayResultHandler.checkPayResult(requestCode, resultCode, data,
                onSuccess = {
                    val indexOfArticleItem = adapter.indexOfArticleItem()
                    if (indexOfArticleItem != -1) {
                        val articleLists = adapter.getItem(indexOfArticleItem) as? ArticleLists
                        if (articleLists != null) {
                            articleLists.purchase.isFree(true)
                            articleLists.showShadow = true
                            adapter.notifyItemChanged(indexOfArticleItem)
                        }
                        // The toast appears only when the article row was found.
                        showToast(R.string.purchase_success)
                    }
                },
                onError = {
                    if (activity != null && !activity!!.isFinishing)
                        ErrorTipsDialog().show(fragmentManager)
                })

        // A successful VIP recharge unlocks the article row the same way as a purchase, but
        // without a toast.
        PayResultHandler.checkViperRechargeResult(requestCode, resultCode) {
            if (it) {
                val indexOfArticleItem = adapter.indexOfArticleItem()
                if (indexOfArticleItem != -1) {
                    val articleLists = adapter.getItem(indexOfArticleItem) as? ArticleLists
                    if (articleLists != null) {
                        articleLists.purchase.isFree(true)
                        articleLists.showShadow = true
                        adapter.notifyItemChanged(indexOfArticleItem)
                    }
                }
            }
        }
    }
}
