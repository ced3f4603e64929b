/*
 * Lists one doctor's videos as a paged list on top of SimpleLoadMoreFragment. onViewCreated fills
 * the inherited view fields from the layout, then calls the base setup, starts the presenter and
 * binds row clicks. Each page the base asks for is forwarded by number to the presenter.
 */
package com.brabevel.youyicoo.ui.doctors.video

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ui.video.adapter.VideoItemAdapter
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import kotlinx.android.synthetic.main.fragment_doctor_content.*

/**
 * 医生视频列表
 */
class DoctorVideoFragment : SimpleLoadMoreFragment<VideoLists>(), IDoctorVideoView {

    override val adapter = VideoItemAdapter()
    override lateinit var presenter: DoctorVideoContract
    override lateinit var recyclerView: UekRecyclerView
    override var appendNewData: Boolean = false
    override lateinit var uekStatusView: UekStatusView
    override lateinit var emptyLoadView: SingleEmptyView

    override fun loadNextPage(nextPage: Int) {
        presenter.getDoctorVideoList(nextPage)
    }

    override fun getLayoutId() = R.layout.fragment_doctor_content

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early if there is no context. In that case the lateinit view fields stay unset
        // and the base setup is skipped.
        val context = context ?: return
        uekStatusView = stateView
        recyclerView = recycler
        emptyLoadView = SingleEmptyView(context)
        // The fields above are assigned first, so they are already set when the base onViewCreated
        // runs.
        super.onViewCreated(view, savedInstanceState)
        presenter.start()

        adapter.setOnItemClickListener { _, _, position ->
            val context = this@DoctorVideoFragment.context ?: return@setOnItemClickListener
            // getItem can yield null; in that case let skips the navigation, and otherwise the
            // video's id opens its detail screen.
            adapter.getItem(position)?.let {
                VideoDetailActivity.actionStart(context, it.id)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
