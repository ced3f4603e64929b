/*
 * Hosts the meeting playback screen: a video player container from the base activity plus a
 * PlayBackFragment in the content container. Start it through Launcher.start, which puts the
 * meeting id in the intent. In initView the activity reuses or creates the fragment, builds the
 * presenter from that fragment and the id, and registers itself as the fragment's video listener.
 * On destroy, the presenter is detached.
 */
package com.brabevel.youyicoo.ui.wpb

import android.content.Context
import android.content.Intent

import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ui.video.BaseVideoPlayerActivity
import com.brabevel.youyicoo.widget.VideoPlayerContainerLayout

import kotlinx.android.synthetic.main.activity_video_detail_container.*

class WonderfulPlayBackActivity : BaseVideoPlayerActivity() {
    override lateinit var playerContainer: VideoPlayerContainerLayout
    private lateinit var presenter: IPlayBackPresenter

    override fun initView() {
        super.initView()
        playerContainer = videoContainer
        // An existing fragment in the container is reused, for example after recreation; otherwise
        // a new one is created and placed in the container.
        val fragment = findFragmentById(com.github.seldedor.data.R.id.container) as? PlayBackFragment ?: PlayBackFragment::class.java.newInstance().also { replaceFragmentInActivity(it, com.github.seldedor.data.R.id.container) }
        // The id extra is required, and !! throws when the activity was started without it.
        presenter = PlayBackPresenter(fragment, intent.getStringExtra(EXTRA_VIDEO_ID)!!)
        fragment.videoChangeNotifyListener = this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail_container
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    override fun updateContainer(visible: Boolean) {
        // The fragment container is hidden whenever visible is false.
        container.setGone(!visible)
    }

    companion object Launcher{
        private const val EXTRA_VIDEO_ID = "extra_video_id"
        fun start(context: Context,id:String){
            val intent = Intent(context,WonderfulPlayBackActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_ID,id)
            context.startActivity(intent)
        }
    }
}
