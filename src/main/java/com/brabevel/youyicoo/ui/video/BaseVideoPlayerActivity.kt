/*
 * Abstract activity for video screens built on an AliPlayer base: a subclass supplies
 * playerContainer and updateContainer, and initView runs in onCreate before playerContainer is
 * first read, so the container must exist by then. setVideo stores the current video and optional
 * meeting and sets the container status: 0 when free, 2 when charged, 4 when there is no video.
 * For content that is not free, onIntercept stops playback after a minute and onInterceptSuccess
 * sets status 3. A successful payment or VIP result in onActivityResult resets the status to 0.
 * Orientation changes switch the status bar and back button, then resize the container.
 */
package com.brabevel.youyicoo.ui.video

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.github.seldedor.view.StatusBar
import com.github.seldedor.view.getGone
import com.github.seldedor.view.setGone
import com.umeng.socialize.UMShareAPI
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.ext.validate
import com.brabevel.youyicoo.module.aliplayer.AliPlayerBaseActivity
import com.brabevel.youyicoo.module.aliplayer.utils.ScreenUtils
import com.brabevel.youyicoo.ui.pay.PayResultHandler
import com.brabevel.youyicoo.ui.video.view.VideoItemView
import com.brabevel.youyicoo.widget.ErrorTipsDialog
import com.brabevel.youyicoo.widget.VideoPlayerContainerLayout

abstract class BaseVideoPlayerActivity : AliPlayerBaseActivity(), VideoItemView {

    protected var videoLists: VideoLists? = null
    /**
     * When non-null, the meeting's purchase and price take precedence over the video's.
     */
    protected var meetingLists: MeetingLists? = null

    abstract fun updateContainer(visible: Boolean)

    abstract  var playerContainer: VideoPlayerContainerLayout

    private var statusBar: StatusBar? = null

    /**
     * Holds the status last set by updateVideoStatus or setVideo; it starts at -1 before either
     * runs.
     */
    private var lastStatus = -1

    open fun initView() {

    }


    /**
     * Uses the meeting's purchase and price if a meeting is set, otherwise the video's. The cover
     * always comes from the video.
     */
    private fun updateVideoStatus(playerContainer: VideoPlayerContainerLayout, videoLists: VideoLists) {
        meetingLists?.apply {
            playerContainer.status =
                if (purchase.isFree()) 0 else 2
            playerContainer.updateChargeStatus(purchase, price)
        } ?: run {
            playerContainer.status =
                if (videoLists.purchase.isFree()) 0 else 2
            playerContainer.updateChargeStatus(videoLists.purchase, videoLists.price)
        }
        lastStatus = playerContainer.status
        playerContainer.setCoverUrl(videoLists.coverImage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Payment or VIP success marks both lists free, sets status 0 and lifts the playback
        // intercept.
        PayResultHandler.checkPayResult(requestCode, resultCode, data,
            onSuccess = {
                showToast(R.string.purchase_success)
                meetingLists?.purchase?.isFree(true)
                videoLists?.purchase?.isFree(true)
                playerContainer.status = 0
                isIntercepted = false
            }, onError = {
                if (!isFinishing) {
                    ErrorTipsDialog().show(supportFragmentManager)
                }
            })
        // Only a true result unlocks; a false result leaves status and intercept unchanged.
        PayResultHandler.checkViperRechargeResult(requestCode, resultCode) {
            if (it) {
                meetingLists?.purchase?.isFree(true)
                videoLists?.purchase?.isFree(true)
                playerContainer.status = 0
                isIntercepted = false
            }
        }
        // Forwarded to the share SDK for every request code, after the payment checks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When playback ends, the container returns to its pre-play status, for example 2 again for
     * paid content.
     */
    override fun onCompletion() {
        videoLists?.also {
            updateVideoStatus(playerContainer, it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Layout changes apply only while the player view is shown.
        if (!playerContainer.videoPlayerView.getGone()) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                updateContainer(true)
                playerContainer.backBtn.setGone(false)
                statusBar?.reset()?.fitsSystemWindows(true)
                    ?.init()
            } else {
                statusBar?.reset()?.fitsSystemWindows(false)
                    ?.fullScreen(true)?.init()
                playerContainer.backBtn.setGone(true)
                updateContainer(false)
            }
            updatePlayerViewMode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // This must follow initView, which is where playerContainer is expected to be set up.
        vodPlayerView = playerContainer.videoPlayerView
        statusBar = StatusBar.with(this)
                .fitsImageBackground(playerContainer.backBtn)
        // The container stays hidden until setVideo shows it.
        playerContainer.setGone(true)
        // Validates the meeting's purchase when a meeting is set, otherwise the video's.
        playerContainer.purchaseClick = {
            if (meetingLists != null) {
                meetingLists?.purchase?.validate(this, {
                })
            } else {
                videoLists?.purchase?.validate(this, {
                })
            }
        }

        playerContainer.onBackClick = {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
    }

    override fun onIntercept(minutes: Long, seconds: Long): Boolean {
        // A missing meeting falls back to the video, and a missing video or purchase counts as
        // free. Example: paid content at 1:00 returns true, at 0:59 returns false, and free
        // content never intercepts.
        val isFreeOne = meetingLists?.run {
            purchase.isFree()
        } ?: videoLists?.run {
            purchase?.isFree() ?: true
        } ?: true
        return minutes >= 1 && !isFreeOne
    }

    override fun onInterceptSuccess() {
        isIntercepted = true
        // The status change is posted to the container's message queue.
        playerContainer.post {
            playerContainer?.status = 3
        }
    }

    override fun setVideo(video: VideoLists?, meetingLists: MeetingLists?) {
        // Calls made after the activity starts finishing are ignored.
        if (isFinishing) {
            return
        }

        playerContainer.setGone(false)
        this.videoLists = video
        this.meetingLists = meetingLists
        video?.also {
            updateVideoStatus(playerContainer, it)
        } ?: run {
            playerContainer.setCoverUrl("")
            playerContainer.status = 4
            lastStatus = playerContainer.status
        }
        playerContainer.playClick = {
            if (!this.videoLists?.ossUrl.isNullOrEmpty() && this.videoLists?.status == 2) {
                statusBar?.reset()?.fitsSystemWindows(true)
                    ?.init()
                playerContainer.status = 1
                playerContainer.videoPlayerView.setEnableWatchOrientation(true)

                // If that URL is already loaded, playback resumes; otherwise the URL is loaded as
                // a new source.
                if (playerContainer.videoPlayerView.playUrl != null && playerContainer.videoPlayerView.playUrl == this.videoLists?.ossUrl) {
                    playerContainer.videoPlayerView.onResume()
                } else playerContainer.videoPlayerView.setUrlSource(this.videoLists!!.ossUrl)
            } else showToast("您访问的内容暂不存在！")
        }
    }

    override fun updatePlayerViewMode() {
        val mVodPlayerView = vodPlayerView
        if (mVodPlayerView != null) {
            //如果当前是竖屏模式
            val configuration = resources.configuration
            val ori = configuration.orientation
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mVodPlayerView.systemUiVisibility = View.VISIBLE
                val layoutParams = playerContainer.layoutParams
                // In portrait the height is 9/16 of the screen width, for example 1080 gives
                // 607.5, truncated to 607.
                layoutParams.height = (9f * ScreenUtils.getWidth(this) / 16).toInt()
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                playerContainer.layoutParams = layoutParams
            } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                val layoutParams = playerContainer.layoutParams
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                playerContainer.layoutParams = layoutParams
            }
        }
    }
}
