/*
 * Shows one meeting's playback page, with its title, date, view count, the current video name, a
 * tabbed pager and a bottom bar for comments, likes and sharing. The bottom bar's callbacks are
 * wired in initView before presenter.start() runs, and they either act locally or go out through
 * the presenter and the event bus. When onGetPlayBackResult arrives, it fills the header, keeps
 * the meeting for later events, rebuilds the pager adapter and passes the first video to
 * videoChangeNotifyListener. Event-bus handlers are registered only between onStart and onStop,
 * and each one checks isActive before it touches the view.
 */
package com.brabevel.youyicoo.ui.wpb

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.data.entity.ClearCommentStatus
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.PlayCurrentVideoEvent
import com.brabevel.youyicoo.data.entity.SubmitCommentEvent
import com.brabevel.youyicoo.data.entity.SwitchCommentToReply
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ui.video.view.VideoItemView
import com.brabevel.youyicoo.ui.wpb.adapter.PlayBackPageAdapter
import com.brabevel.youyicoo.util.DateUtils
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.widget.BottomCommentTextSendLayout
import com.brabevel.youyicoo.widget.ShareWayDialog
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.UekTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayBackFragment : BaseFragment(), IPlayBackView {
    private lateinit var adapter: PlayBackPageAdapter
    /**
     * This must be assigned before the view is created, because onViewCreated calls
     * presenter.start().
     */
    override lateinit var presenter: IPlayBackPresenter
    /**
     * This stays null until the first result arrives, so playCurrentVideo may pass null on to
     * setVideo.
     */
    private var meetingLists: MeetingLists? = null
    /**
     * The hosting activity sets this to itself, and it is told which video to play each time the
     * selection changes.
     */
    var videoChangeNotifyListener: VideoItemView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_play_back
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * These three stay empty until onGetPlayBackResult fills them, so a share tapped earlier
     * passes empty strings.
     */
    private var shareUrl: String = ""
    private var shareImg: String = ""
    private var shareTitle: String = ""

    private fun initView() {
        requireView().findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!.let { layout ->
            layout.fragmentManager = fragmentManager
            // This moves the pager to page 1 and then, 50 ms later through the pager's message
            // queue, switches the bar into topic input after the page change has been requested.
            layout.inputCommentClick = {
                requireView().findViewById<ViewPager>(R.id.viewPager)!!.setCurrentItem(1)
                requireView().findViewById<ViewPager>(R.id.viewPager)!!.postDelayed(object : Runnable {
                    override fun run() {
                        layout.switchToTopicStatus()
                    }

                }, 50)
            }
            // Empty text only shows a toast; anything else is posted on the event bus together
            // with the bar's current comment bundle and comments.
            layout.onSendClick = {
                if (it.isEmpty())
                    showToast(getString(R.string.comment_empty_error))
                else
                    EventBusHelper.post(SubmitCommentEvent(layout.commentBundle, layout.comments, it))
            }
            // The like state is flipped in the bar first and then sent to the presenter, so the
            // icon changes whatever the presenter does next.
            layout.onLikeClick = {
                layout.isLikes = !layout.isLikes
                presenter.updateVideoLikeStatus(layout.isLikes)
            }
            layout.onShareClick = {
                ShareWayDialog.showShareDialog(layout.fragmentManager, shareTitle
                    , shareUrl, shareImg)
            }
        }

    }


    /**
     * This is delivered on the main thread, and isActive guards the view lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearCommentStatus(clearCommentStatus: ClearCommentStatus) {
        if (isActive)
            requireView().findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!
                    .clearStatus()
    }

    @SuppressLint("SetTextI18n")
    override fun onGetPlayBackResult(meetingLists: MeetingLists, itemDatas: List<ItemData>) {
        this.meetingLists = meetingLists
        // A null or empty video list blanks the video name and calls setVideo(null). Otherwise the
        // first entry is shown and played, so with three videos index 0 is the one selected.
        if (meetingLists.videoLists.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.videoName)!!.text = ""
            videoChangeNotifyListener?.setVideo(null)
        } else {
            requireView().findViewById<TextView>(R.id.videoName)!!.text = (meetingLists.videoLists[0] as VideoLists).diversityName
            videoChangeNotifyListener?.setVideo(meetingLists.videoLists[0] as VideoLists, meetingLists)
        }

        requireView().findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!
                .isLikes = meetingLists.likes

        shareTitle = meetingLists.shareTitle
        shareImg = meetingLists.shareImg
        shareUrl = meetingLists.shareUrl
        requireView().findViewById<TextView>(R.id.title)!!.text = meetingLists.meetingName
        requireView().findViewById<TextView>(R.id.date)!!.text = "会议时间: ${DateUtils.forDate(meetingLists.startDate)}"
        requireView().findViewById<TextView>(R.id.viewCount)!!.text = meetingLists.hit.toString()

        // A new adapter is built on every result, which replaces the pager's pages and re-links
        // the tabs to the same itemDatas.
        adapter = PlayBackPageAdapter(itemDatas, childFragmentManager, presenter.meetingId)
        requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter = adapter
        requireView().findViewById<UekTabLayout>(R.id.uekTabLayout)!!
                .setupWithViewPager(requireView().findViewById(R.id.viewPager), itemDatas)
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)!!.let { layout ->
            layout.post {
                val behavior = (requireView().findViewById<AppBarLayout>(R.id.appBarLayout)!!
                        .layoutParams as CoordinatorLayout.LayoutParams).behavior
                if (behavior is AppBarLayout.Behavior)
                    behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return true
                        }

                    })

            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBusHelper.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bar callbacks and the status view are set up before start() so they are ready for
        // the presenter's first result.
        initView()
        setStatusView(MultiStatusStrategy(requireView().findViewById<UekStatusView>(R.id.stateView)!!))
        presenter.start()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun playCurrentVideo(playCurrentVideoEvent: PlayCurrentVideoEvent) {
        // The title here takes the video's own name, which overwrites the meeting name set by
        // onGetPlayBackResult.
        if (isActive) {
            requireView().findViewById<TextView>(R.id.videoName)!!.text =
                    playCurrentVideoEvent.videoLists.diversityName
            requireView().findViewById<TextView>(R.id.title)!!.text =
                    playCurrentVideoEvent.videoLists.videoName
            videoChangeNotifyListener?.setVideo(playCurrentVideoEvent.videoLists, meetingLists)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchCommentToReply(switchCommentToReply: SwitchCommentToReply) {
        // This puts the bottom bar into reply mode for the comments carried by the event.
        if (isActive)
            requireView().findViewById<BottomCommentTextSendLayout>(R.id.sendLayout)!!
                    .switchReplyStatus(switchCommentToReply.comments)

    }
}
