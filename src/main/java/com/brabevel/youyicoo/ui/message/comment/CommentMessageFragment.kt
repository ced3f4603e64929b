/*
 * Shows the paged list of comment messages and sends taps on a row to the matching detail screen.
 * Paging and status handling come from SimpleLoadMoreFragment, and each page request is passed to
 * the presenter's getCommentMessage. presenter is lateinit and must be assigned before
 * onViewCreated. onViewCreated sets the views, wires child clicks to onChildClick and then starts
 * the presenter.
 */
package com.brabevel.youyicoo.ui.message.comment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.CommentMessage
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.ui.comment.CommentDetailActivity
import com.brabevel.youyicoo.ui.meeting.detail.MeetingDetailActivity
import com.brabevel.youyicoo.ui.message.adapter.CommentMessageItemAdapter
import com.brabevel.youyicoo.ui.message.widget.CommentMessageObjLayout
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import com.brabevel.youyicoo.widget.CommentReplyHeaderLayout
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import kotlinx.android.synthetic.main.recycler_status_container.*

/**
 * Fragment-评论消息
 */
class CommentMessageFragment : SimpleLoadMoreFragment<CommentMessage>(), ICommentMessageView {

    override val adapter = CommentMessageItemAdapter()
    override lateinit var uekStatusView: UekStatusView
    override lateinit var recyclerView: UekRecyclerView
    override var appendNewData = false
    override lateinit var emptyLoadView: SingleEmptyView
    override lateinit var presenter: ICommentMessagePresenter


    /**
     * 点击
     */
    internal fun onChildClick(context: Context, view: View?, message: CommentMessage) {
        // Dispatches on the tapped view's type. The reply header opens comment details, the object
        // view opens the commented item, and any other view does nothing.
        when (view) {
            is CommentReplyHeaderLayout -> {
                //评论回复
                UserContext.enterPage(context) {
                    // A message without a comment ends the block with no navigation.
                    val comment = message.comment ?: return@enterPage
                    // backId prefers the topic: topicId 42 gives "42", while topicId 0 falls back
                    // to the comment's own id.
                    val backId = if (comment.topicId != 0) {
                        comment.topicId.toString()
                    } else {
                        comment.id
                    }
                    CommentDetailActivity.
                            start(this,
                                    comment.commentObj,
                                    comment.commentObjId.toString(),
                                    backId,
                                    comment.topicUserNickname)
                }
            }

            is CommentMessageObjLayout -> {
                //评论内容
                UserContext.enterPage(context) {

                    val comment = message.comment ?: return@enterPage

                    val commentObject = comment.commentObject ?: return@enterPage

                    // Only article, video and meeting objects open a screen, and any other type is
                    // ignored.
                    when (commentObject) {
                        //文章
                        is ArticleLists -> ArticleDetailActivity.start(this, commentObject.id)

                        //视频
                        is VideoLists -> VideoDetailActivity.actionStart(this, commentObject.id)

                        //会议
                        is MeetingLists -> MeetingDetailActivity.startWithId(this, commentObject.id)

                    }
                }
            }
        }

    }

    override fun getLayoutId() = R.layout.recycler_status_container

    // The page number is passed to the presenter unchanged.
    override fun loadNextPage(nextPage: Int) = presenter.getCommentMessage(nextPage)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no attached context the method returns before any setup.
        val context = context ?: return

        uekStatusView = stateView
        recyclerView = uekRecycler
        // These lateinit views are set before super.onViewCreated, so anything it reads from them
        // is already assigned.
        emptyLoadView = SingleEmptyView(context)

        //设置子View点击
        adapter.setOnChildItemClick({ message, view ->

            onChildClick(context, view, message)

        })

        // The base setup runs after the views and click handling are in place, and before
        // presenter.start.
        super.onViewCreated(view, savedInstanceState)
        //presenter初始化
        presenter.start()
    }
}
