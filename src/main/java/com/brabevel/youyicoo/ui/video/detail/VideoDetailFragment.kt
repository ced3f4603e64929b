/*
 * Shows one video's detail screen: a header, info and recommendation rows, and a paged comment
 * list, all in a single adapter, plus a bottom send bar for commenting, liking and sharing. The
 * presenter fills the list in two ways. onGetVideoListResult replaces the whole list.
 * onGetDataResult appends comment pages, which the base class requests through loadNextPage. New
 * comments and praise changes come either from the presenter or as sticky EventBus events, and
 * they are spliced into the adapter by position relative to the comment label or a comment's
 * block. onViewCreated must assign the views, run init and then start the presenter, in that
 * order.
 */
package com.brabevel.youyicoo.ui.video.detail

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.entity.CommentPraisedEvent
import com.brabevel.youyicoo.data.entity.CommentSubmitEvent
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_EMPTY
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_EXPAND_COLLAPSED
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_RECOMMEND
import com.brabevel.youyicoo.data.entity.VideoInfoType
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.comment.CommentDetailActivity
import com.brabevel.youyicoo.ui.video.detail.adapter.VideoDetailAdapter
import com.brabevel.youyicoo.ui.video.view.VideoItemView
import com.brabevel.youyicoo.ui.video.widget.VideoHeaderLayout
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.util.logTagged
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.ShareWayDialog
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.VideoEmptyLoadView
import kotlinx.android.synthetic.main.fragment_video_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频详情页面
 */
class VideoDetailFragment : SimpleLoadMoreFragment<VideoInfoType>(), IVideoDetailView {

    /**
     * Assigned in init only when a context is available, so any later use before that throws.
     */
    private lateinit var videoHeaderLayout: VideoHeaderLayout

    /**
     * Optional outside view that gets every loaded video through setVideo, alongside the header.
     */
    var videoChangeNotifyListener: VideoItemView? = null

    override lateinit var presenter: IVideoDetailPresenter

    override val adapter = VideoDetailAdapter()

    override var appendNewData = true

    override lateinit var recyclerView: UekRecyclerView

    override lateinit var uekStatusView: UekStatusView

    override lateinit var emptyLoadView: QuickAdapterListener


    /**
     * Wires the adapter header, item clicks and the send bar callbacks. It must run after the
     * views exist and before presenter.start, so results find their handlers ready.
     */
    private fun init() {
        adapter.apply {
            context?.let { context ->
                videoHeaderLayout = VideoHeaderLayout(context).also {
                    addHeaderView(it)
                }
            }
            onPraiseClick = praiseClick()
            setOnItemClick {
                onItemClick(it)
            }
        }

        sendLayout.run {
            fragmentManager = this@VideoDetailFragment.fragmentManager
            inputCommentClick = {
                switchToTopicStatus()
            }
            // Empty text only shows a toast. Otherwise the current commentBundle and comments
            // target are sent with the text, and the result returns through onSubmitCommentResult.
            onSendClick = { inputText ->
                if (inputText.isEmpty()) {
                    showToast(getString(R.string.comment_empty_error))
                } else {
                    presenter.submitComment(commentBundle, comments, inputText)
                }
            }
            // Updates the UI first: the flag is flipped, the header video is updated and item 0 is
            // redrawn, and only then is the new state sent to the presenter.
            onLikeClick = {
                isLikes = !isLikes
                videoHeaderLayout.videoList?.updateLikeStatus()

                adapter.refreshNotifyItemChanged(0)
                presenter.updateVideoLikeStatus(isLikes)
            }
            onShareClick = {
                videoHeaderLayout.videoList?.let {
                    // With no video loaded in the header yet, nothing is shown.
                    ShareWayDialog.showShareDialog(fragmentManager, it.shareTitle, it.shareUrl, it.shareImg)
                }
            }
        }
    }

    /**
     * Dispatches on the row type; any type not matched here is ignored.
     */
    private fun onItemClick(itemData: VideoInfoType) {
        when (itemData.itemDataType) {
            ITEM_VIDEO_TYPE_RECOMMEND -> {
                activity?.let {
                    val videoInfo = itemData.value as VideoLists
                    VideoDetailActivity.actionStart(it, videoInfo.id)
                }
            }
            // Acts as a toggle: a visible row switches to the expand label and icon and hides the
            // extra rows, otherwise the reverse. Here value holds a drawable resource id.
            ITEM_VIDEO_TYPE_EXPAND_COLLAPSED -> {
                if (itemData.visible) {
                    itemData.itemDataName = getString(R.string.expand_video_info_all)
                    itemData.value = R.drawable.ic_expanded
                    adapter.updateVisible(false)
                } else {
                    itemData.itemDataName = getString(R.string.collapse_video_info_all)
                    itemData.value = R.drawable.ic_collapsed
                    adapter.updateVisible(true)
                }
            }
            // A reply row opens the detail screen for its topicId, while the total row below uses
            // the comment's own id.
            ITEM_TYPE_COMMENT_REPLY -> {
                val comments = itemData.value as Comments
                UserContext.enterPage(context) {
                    CommentDetailActivity.start(this, 3, presenter.videoId, comments.topicId.toString(), comments.topicUserNickname)
                }
            }
            ITEM_TYPE_COMMENT_REPLY_TOTAL -> {
                val comments = itemData.value as Comments
                UserContext.enterPage(context) {
                    CommentDetailActivity.start(this, 3, presenter.videoId, comments.id, comments.topicUserNickname)
                }
            }
            // Tapping a top-level comment puts the send bar into reply mode for that comment.
            ITEM_TYPE_COMMENT_TOP -> {
                sendLayout.run {
                    switchReplyStatus(itemData.value as Comments)
                }
            }
            else -> {}
        }
    }


    /**
     * 点赞评论
     */
    private fun praiseClick(): (Comments) -> Unit {
        // Updates the local row first, then reports the change to the presenter.
        return {
            updateCommentTopicPraised(it)
            presenter.updateCommentPraiseStatus(it)
        }
    }

    /**
     * Finds the first top-level comment row with the same id; if none is loaded (-1), nothing
     * happens. Only the adapter's own Comments instance is updated, not the argument.
     */
    private fun updateCommentTopicPraised(commentTopic: Comments) {
        adapter.data.indexOfFirst {
            it.itemDataType == ITEM_TYPE_COMMENT_TOP && (it.value as Comments).id == commentTopic.id
        }.takeIf { it != -1 }?.let {
            (adapter.data[it].value as Comments).updateLikeStatus()
            adapter.refreshNotifyItemChanged(it)
        }
    }


    /**
     * Comment pages come back through onGetDataResult.
     */
    override fun loadNextPage(nextPage: Int) {
        presenter.getCommentList(nextPage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregistration in onDestroy, so events arrive even while
        // the view is gone.
        EventBusHelper.registerIfAbsent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregisterIfRegistered(this)
    }

    override fun onGetDataResult(pagination: Pagination?, dataList: List<VideoInfoType>?) {
        // On a first page with results, drops the empty placeholder that sits right after the
        // comment label before the base class adds the rows. A label of -1 skips this.
        if (!isLoadMore && !dataList.isNullOrEmpty()) {
            val label = adapter.indexOfCommentLabel()
            if (label != -1) {
                adapter.getItem(label + 1)?.run {
                    if (itemDataType == ITEM_TYPE_EMPTY) {
                        adapter.remove(label + 1)
                    }
                }
            }
        }
        super.onGetDataResult(pagination, dataList)
    }

    /**
     * Replaces all adapter data, so any comment rows loaded earlier are discarded.
     */
    override fun onGetVideoListResult(videoList: VideoLists, typeInfo: List<VideoInfoType>) {
        videoChangeNotifyListener?.setVideo(videoList)
        videoHeaderLayout.setVideo(videoList)
        adapter.setNewData(typeInfo)

        // 添加历史记录
        presenter.pushReadVideoRecord(videoList)

        // 更新点赞状态
        sendLayout.isLikes = videoList.isLikes

    }


    /**
     * Removing the sticky event stops it from being delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePraisedCommentEvent(commentSubmitEvent: CommentPraisedEvent) {
        EventBusHelper.removeStickyEvent(commentSubmitEvent)
        updateCommentTopicPraised(commentSubmitEvent.comments)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSubmitCommentEvent(commentSubmitEvent: CommentSubmitEvent) {
        EventBusHelper.removeStickyEvent(commentSubmitEvent)
        onSubmitCommentResult(commentSubmitEvent.comments)
    }

    /**
     * topicId 0 means a new top-level comment; any other value means a reply to that topic.
     */
    override fun onSubmitCommentResult(comments: Comments) {
        logTagged("VideoDetailFragment", "onSubmitCommentResult ->  ")
        if (comments.topicId == 0) {
            // 这里是提交到评论布局
            val label = adapter.indexOfCommentLabel()
            // The new comment goes first under the label. The old first comment gets a divider
            // (isShowLine true) and the new one gets none.
            if (adapter.getItem(label + 1)?.itemDataType == ITEM_TYPE_EMPTY) {
                adapter.remove(label + 1)
            } else {
                (adapter.getItem(label + 1)?.value as? Comments)?.let {
                    it.isShowLine = true
                }
                adapter.refreshNotifyItemChanged(label + 1)
            }
            comments.isShowLine = false
            adapter.addData(label + 1, VideoInfoType(ITEM_TYPE_COMMENT_TOP, "评论", comments))

        } else {
            // With no block for the topic, this returns early and the send bar keeps its state.
            val topic = adapter.indexOfCommentBlock(comments)
            if (topic == -1) return

            // A block is the topic row, then up to 4 reply rows, then an optional total row. A
            // matching row at topic+4 means all 4 reply slots are full. The new reply is inserted
            // at topic+1, and removing topic+5 drops the oldest shown reply so 4 remain.
            if (adapter.data.size > topic + 4 && ((adapter.data[topic + 4].value as? Comments)?.topicId == comments.topicId)) {
                val typeInfo = adapter.data.getOrNull(topic + 5)
                if (typeInfo != null && typeInfo.itemDataType == ITEM_TYPE_COMMENT_REPLY_TOTAL) {
                    adapter.addData(topic + 1, VideoInfoType(ITEM_TYPE_COMMENT_REPLY, "回复", comments))

                    adapter.remove(topic + 5)

                    // The old total row has moved to topic+6. A new row counting one more is
                    // inserted before it, then the old one is removed, so "7" becomes "8".
                    // itemDataName must parse as an Int.
                    val replyCount = typeInfo.itemDataName.toInt() + 1
                    val showOriginText = "${replyCount}"
                    val addReplyType = VideoInfoType(ITEM_TYPE_COMMENT_REPLY_TOTAL, showOriginText, adapter.data[topic].value)
                    adapter.addData(topic + 5, addReplyType)

                    adapter.remove(topic + 6)
                } else {
                    adapter.addData(topic + 1, VideoInfoType(ITEM_TYPE_COMMENT_REPLY, "回复", comments))

                    adapter.remove(topic + 5)

                    // No total row existed yet: 4 shown plus 1 hidden gives "5". The row carries
                    // the topic row's comment.
                    val addReplyType = VideoInfoType(ITEM_TYPE_COMMENT_REPLY_TOTAL, "5", adapter.data[topic].value)
                    adapter.addData(topic + 5, addReplyType)
                }
            } else {
                // Fewer than 4 replies: the new one is just inserted at the top of the block.
                adapter.addData(topic + 1, VideoInfoType(ITEM_TYPE_COMMENT_REPLY, "回复", comments))
            }

        }
        // Reached after either successful branch, so the send bar returns to its default input
        // state.
        sendLayout.clearStatus()


    }


    /**
     * Without a context nothing is assigned, super is not called and the presenter never starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context
        if (context != null) {
            uekStatusView = stateView
            recyclerView = uekRecycler
            emptyLoadView = VideoEmptyLoadView(context)

            // The overridden view properties are set before this call and init runs after it.
            super.onViewCreated(view, savedInstanceState)
            init()
            presenter.start()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_video_info

}
