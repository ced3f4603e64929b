/*
 * Shows one comment and a paged list of replies to it, and lets the user reply or praise. The
 * presenter pushes data in through onGetArticleCommentDetail and onSubmitCommentResult, and
 * loadNextPage asks it for later pages. The send layout with id sendLayout collects reply text.
 * Praise and submit results go out as sticky events. Setup order matters: presenter must be set
 * before onViewCreated, because initAdapter reads its commentUserName.
 */
package com.brabevel.youyicoo.ui.comment

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.entity.CommentPraisedEvent
import com.brabevel.youyicoo.data.entity.CommentSubmitEvent
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.LabelItemData
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.ui.article.adapter.CommentDetailAdapter
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.widget.BottomCommentTextSendLayout
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView

class CommentDetailFragment : SimpleLoadMoreFragment<ItemData>(), ICommentDetailView {
    /**
     * Paging is handed to the presenter, which answers through the view callbacks.
     */
    override fun loadNextPage(nextPage: Int) {
        presenter.getCommentReply(nextPage)
    }

    override var appendNewData: Boolean = true

    override lateinit var uekStatusView: UekStatusView
    override lateinit var recyclerView: UekRecyclerView
    override lateinit var emptyLoadView: QuickAdapterListener
    /**
     * Must be assigned before onViewCreated, or reading commentUserName in initAdapter throws.
     */
    override lateinit var presenter: ICommentDetailPresenter

    override val adapter: CommentDetailAdapter = CommentDetailAdapter()

    private fun initAdapter() {
        with(adapter) {
            onPraiseClick = praiseClick()
            // Only Comments rows put the send layout into reply mode; the label row is ignored.
            setOnItemClick {
                if (it is Comments) {
                    with(requireView()) {
                        findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!.switchReplyStatus(
                            it
                        )
                    }
                }
            }
        }

        with(requireView()) {
            with(findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!) {
                fragmentManager = this@CommentDetailFragment.fragmentManager
                hintText = "回复  ${presenter.commentUserName}"
                inputCommentClick = {
                    // the first item is the comment being replied to
                    if (!adapter.data.isNullOrEmpty()) {
                        this.switchReplyStatus(adapter.data[0] as Comments)
                    }
                }
                // The message is sent only once a reply target is set on the layout; otherwise it
                // is dropped.
                onSendClick = { msg ->
                    with(this@with) {
                        this.comments?.let {
                            presenter.submitCommentReply(
                                it,
                                msg
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the row before the presenter call, so the UI changes without waiting for the server.
     */
    private fun praiseClick(): ((comment: Comments) -> Unit) {
        return { comment: Comments ->
            comment.updateLikeStatus()
            adapter.notifyItemChanged(comment)
            presenter.updateCommentPraiseStatus(comment)
            // A sticky post means later subscribers still receive the latest praise change.
            EventBusHelper.postSticky(CommentPraisedEvent(comment))

        }
    }

    override fun onGetArticleCommentDetail(
        pagination: Pagination?,
        list: List<Comments>?,
        comments: Comments
    ) {
        // With three replies the list becomes five items: the top comment, the label, then the
        // three replies; with no replies it is the top comment alone.
        val dataList: MutableList<ItemData> = mutableListOf()
        // 999: the main comment, 1000: its replies
        comments.itemDataType = ITEM_TYPE_COMMENT_TOP
        dataList.add(comments)
        if (!list.isNullOrEmpty()) {
            dataList.add(LabelItemData("全部回复"))
            list.forEach { it.itemDataType = ITEM_TYPE_COMMENT_REPLY }
            dataList.addAll(list)
        }
        adapter.setNewData(dataList)
        // The page is kept unchanged when the response has no pagination.
        pagination?.let { page = it }
        // Turns off load-more when the items do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage()
    }

    override fun onSubmitCommentResult(comments: Comments) {
        // Returns -1 when there is no label yet, meaning no replies were shown. If the label is at
        // 1, the new reply goes to 2, above the older replies.
        val index: Int = adapter.indexOfLabel()
        // insert the new reply right below the replies label, or add the label first
        if (index != -1) {
            comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
            adapter.addData(index + 1, comments)
        } else {
            adapter.addData(LabelItemData("全部回复"))
            comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
            adapter.addData(comments)
        }

        with(requireView()) {
            // Resets the send layout after a successful submit.
            findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!.clearStatus()
        }
        EventBusHelper.postSticky(CommentSubmitEvent(comments))
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_article_comment_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the fragment has no context, no setup happens at all.
        context?.let {
            uekStatusView = requireView().findViewById(R.id.stateView)!!
            recyclerView = requireView().findViewById<UekRecyclerView>(R.id.uekRecycler)!!
            emptyLoadView = SingleEmptyView(it)
            initAdapter()
            // The base class runs only after the overridden view properties and adapter are set.
            super.onViewCreated(view, savedInstanceState)
            // Loading starts last, once the views and callbacks can take results.
            presenter.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
