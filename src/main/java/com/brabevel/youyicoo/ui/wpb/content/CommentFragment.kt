/*
 * Shows comment topics as rows, each followed by its replies and, once a topic has four replies
 * shown, a reply-count entry, and keeps the list in step with new comments and likes. Paging goes
 * through loadNextPage to the presenter. Event-bus messages drive the rest: a submit request is
 * handed to the presenter, and submit and like results patch the adapter in place. The fragment
 * registers with the bus in onCreate and unregisters in onDestroy, so events reach it for its
 * whole lifetime, not only while shown.
 */
package com.brabevel.youyicoo.ui.wpb.content

import android.os.Bundle
import android.view.View

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.entity.ClearCommentStatus
import com.brabevel.youyicoo.data.entity.CommentPraisedEvent
import com.brabevel.youyicoo.data.entity.CommentSubmitEvent
import com.brabevel.youyicoo.data.entity.ExtraItemData
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.SubmitCommentEvent
import com.brabevel.youyicoo.data.entity.SwitchCommentToReply
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ui.comment.CommentDetailActivity
import com.brabevel.youyicoo.ui.wpb.adapter.CommentItemAdapter
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView

import kotlinx.android.synthetic.main.fragment_comment_play_back_video.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Item types: 999 = comment topic, 1000 = reply under a topic, 1001 = entry holding the reply count
class CommentFragment : SimpleLoadMoreFragment<ItemData>(),
        IPlayBackCommentView {

    /**
     * Must be assigned before onViewCreated, which calls presenter.start(); reading it earlier
     * throws.
     */
    override lateinit var presenter: IPlayBackCommentPresenter

    override lateinit var uekStatusView: UekStatusView
    override lateinit var recyclerView: UekRecyclerView

    override lateinit var emptyLoadView: QuickAdapterListener
    override var appendNewData: Boolean = false

    /**
     * Every index computed below refers to this adapter's data list, whose items are cast to
     * Comments or ExtraItemData according to their itemDataType.
     */
    override val adapter = CommentItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onStart lets submit and like events arrive even while
        // the fragment is stopped.
        EventBusHelper.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no context the method returns before super.onViewCreated and presenter.start(), so
        // nothing is set up or loaded.
        val context = context ?: return
        // The lateinit overrides are filled before super.onViewCreated runs, so anything it reads
        // from them is already initialized.
        uekStatusView = stateView
        recyclerView = uekRecycler
        recyclerView.setNestedScrollingEnabled(true)
        emptyLoadView =
                SingleEmptyView(context)
        super.onViewCreated(view, savedInstanceState)
        adapter.onPraiseClick = praiseClick()
        adapter.setOnItemClick {
            onItemClick(it)
        }
        // Loading starts last, once the views, the empty view and the adapter callbacks are in
        // place.
        presenter.start()
    }

    /**
     * A topic row posts SwitchCommentToReply carrying that topic, while a reply row or a count row
     * opens CommentDetailActivity for the topic it belongs to.
     */
    private fun onItemClick(comments: ItemData) {
        when (comments.itemDataType) {
            ITEM_TYPE_COMMENT_TOP -> {
                EventBusHelper.post(SwitchCommentToReply(comments as Comments))
            }

            ITEM_TYPE_COMMENT_REPLY -> {
                // A reply row names its parent through topicId, so the detail screen opens for the
                // topic, not for the reply; with no context nothing opens.
                CommentDetailActivity.start(
                        context ?: return,
                        2,
                        presenter.meetingId,
                        (comments as Comments).topicId.toString(),
                        comments.topicUserNickname

                )
            }

            // The count entry carries its topic as its extra, and the topic supplies its id and
            // topicUserNickname.
            ITEM_TYPE_COMMENT_REPLY_TOTAL -> {
                ((comments as? ExtraItemData)?.extra as? Comments)?.let {
                    // it.id is the topic's own id, the same value a reply row passes as topicId.
                    CommentDetailActivity.start(
                            context ?: return,
                            2,
                            presenter.meetingId,
                            it.id,
                            it.topicUserNickname
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun submitCommentEvent(submitCommentEvent: SubmitCommentEvent) {
        // Every registered instance receives this event; the isActive check keeps an inactive one
        // from submitting the same comment as well.
        if (isActive) {
            presenter.submitComment(submitCommentEvent.commentBundle, submitCommentEvent.comments, submitCommentEvent.commentContent)
        }
    }

    /**
     * The matching topic row is toggled and redrawn before the presenter is told, so the change
     * shows without waiting for it.
     */
    private fun praiseClick(): (Comments) -> Unit = { commentTopic ->
        updateCommentTopicPraised(commentTopic)
        presenter.updateCommentPraiseStatus(commentTopic)
    }

    private fun updateCommentTopicPraised(commentTopic: Comments) {
        // Only topic rows are matched, by id; a comment that is not in the list gives -1, and the
        // list is left unchanged.
        val index = adapter.data.indexOfFirst {
            it.itemDataType == ITEM_TYPE_COMMENT_TOP &&
                    (it as Comments).id == commentTopic.id
        }
        if (index != -1) {
            (adapter.data[index] as Comments).updateLikeStatus()
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Each next-page request goes straight to the presenter with the page number unchanged.
     */
    override fun loadNextPage(nextPage: Int) {
        presenter.getCommentList(nextPage)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_comment_play_back_video
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSubmitCommentEvent(commentSubmitEvent: CommentSubmitEvent) {
        // Removing it from the sticky store keeps a later sticky registration from receiving it
        // again.
        EventBusHelper.removeStickyEvent(commentSubmitEvent)
        onSubmitCommentResult(commentSubmitEvent.comments)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePraisedCommentEvent(commentSubmitEvent: CommentPraisedEvent) {
        EventBusHelper.removeStickyEvent(commentSubmitEvent)
        updateCommentTopicPraised(commentSubmitEvent.comments)
    }

    /**
     * A topicId of 0 marks a new topic, which goes to the top; any other value makes it a reply
     * placed under its topic. If that topic is not in the list, the method returns before
     * ClearCommentStatus is posted.
     */
    override fun onSubmitCommentResult(comments: Comments) {
        if (comments.topicId == 0) {
            (adapter.getItem(0) as? Comments)?.isShowLine = true
            adapter.notifyItemChanged(0)
            comments.itemDataType = ITEM_TYPE_COMMENT_TOP
            comments.isShowLine = false
            adapter.addData(0, comments)
        } else {
            val indexOfCommentTopic = adapter.indexOfCommentTopic(comments)
            if (indexOfCommentTopic == -1) return
            // An item at topic+4 with the same topicId means the topic already shows four replies
            // at +1 to +4, so the new reply goes in at +1 and the oldest one shown is dropped to
            // keep four.
            if (adapter.data.size > indexOfCommentTopic + 4 &&
                    (adapter.data[indexOfCommentTopic + 4] as? Comments)?.topicId == comments.topicId
            ) {
                val data = adapter.data.getOrNull(indexOfCommentTopic + 5)
                // Example with the topic at 10, replies at 11 to 14 and count "7" at 15: inserting
                // at 11 shifts the count to 16, removing 15 drops the oldest reply, a new "8"
                // entry goes in at 15, and removing 16 drops the old count.
                if (data != null && data.itemDataType == ITEM_TYPE_COMMENT_REPLY_TOTAL) {
                    comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
                    adapter.addData(indexOfCommentTopic + 1, comments)
                    adapter.remove(indexOfCommentTopic + 5)
                    val itemData = ExtraItemData(
                            ITEM_TYPE_COMMENT_REPLY_TOTAL,
                            "${Integer.parseInt(data.itemDataName) + 1}",
                            adapter.data[indexOfCommentTopic]
                    )
                    adapter.addData(indexOfCommentTopic + 5, itemData)
                    adapter.remove(indexOfCommentTopic + 6)
                } else {
                    // With no count entry yet, the same insert and removal run, then a count of 5
                    // is added: the four replies that were shown plus the new one.
                    comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
                    adapter.addData(indexOfCommentTopic + 1, comments)
                    adapter.remove(indexOfCommentTopic + 5)
                    val itemData = ExtraItemData(
                            ITEM_TYPE_COMMENT_REPLY_TOTAL,
                            "5",
                            adapter.data[indexOfCommentTopic]
                    )
                    adapter.addData(indexOfCommentTopic + 5, itemData)
                }
            } else {
                // Fewer than four replies are shown, so the new one is simply placed first under
                // its topic.
                comments.itemDataType = ITEM_TYPE_COMMENT_REPLY
                adapter.addData(indexOfCommentTopic + 1, comments)
            }
        }
        EventBusHelper.post(ClearCommentStatus())
    }

}
