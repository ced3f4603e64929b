/*
 * Hosts the video player and a detail fragment. initView binds the player container, reuses or
 * creates the VideoDetailFragment, and attaches a VideoDetailPresenter built with the video id
 * from the launch intent. The fragment reports video changes back to this activity.
 * updateContainer shows or hides the fragment's container, and onDestroy detaches the presenter.
 */
package com.brabevel.youyicoo.ui.video.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.ui.video.BaseVideoPlayerActivity
import com.brabevel.youyicoo.widget.VideoPlayerContainerLayout

class VideoDetailActivity : BaseVideoPlayerActivity() {
    private lateinit var videoPresenter: IVideoDetailPresenter


    companion object {

        private const val EXTRA_VIDEO_ID = "extra_video_id"

        /**
         * When isUserNeedLogin() is true, this opens LoginActivity instead and drops the id. A
         * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun actionStart(context: Context, id: String) {

            if (isUserNeedLogin()) {
                val intent = Intent(context, LoginActivity::class.java)
                // 非上下文中主动拉起，需要添加为新任务
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } else {
                val intent = Intent(context, VideoDetailActivity::class.java)
                intent.putExtra(EXTRA_VIDEO_ID, id)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

    }

    override lateinit var playerContainer: VideoPlayerContainerLayout

    override fun getLayoutId() = R.layout.activity_video_detail_container

    override fun initView() {
        super.initView()
        playerContainer = findViewById(R.id.videoContainer)!!
        // A fragment already in R.id.container, as after recreation, is reused so that no second
        // one is added. Otherwise a new instance replaces the container content.
        val videoDetailFragment = findFragmentById(R.id.container) as? VideoDetailFragment ?: VideoDetailFragment::class.java.newInstance().apply {
            replaceFragmentInActivity(this, R.id.container)
        }
        // Starting this activity without EXTRA_VIDEO_ID, that is, not through actionStart, throws
        // at this assertion.
        val videoId = intent.getStringExtra(EXTRA_VIDEO_ID)!!
        videoPresenter = VideoDetailPresenter(videoDetailFragment, videoId)
        videoDetailFragment.videoChangeNotifyListener = this
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPresenter.onDetach()
    }

    override fun updateContainer(visible: Boolean) {
        val container = findViewById<FrameLayout>(R.id.container)!!
        container.setGone(!visible)
    }

}
