/*
 * Lists videos under a label header and posts PlayCurrentVideoEvent with the clicked entry. The
 * list arrives as a sticky bus post made in createVideoDiversityFragment. Registering in onStart
 * delivers that post to onReceiveData, which removes it from the sticky store, keeps the list and
 * builds the adapter. initView also runs from onViewCreated and does nothing while videoLists is
 * null. On first creation, the build happens in onReceiveData, and a recreated view is rebuilt
 * from the kept list.
 */
package com.brabevel.youyicoo.ui.wpb.content

import android.os.Bundle
import android.view.View

import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.data.entity.PlayCurrentVideoEvent
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ui.wpb.adapter.VideoDiversityAdapter
import com.brabevel.youyicoo.util.EventBusHelper

import kotlinx.android.synthetic.main.item_video_diversity_container.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoDiversityFragment : BaseFragment() {

    private var videoLists: List<VideoLists>? = null
    private lateinit var adapter: VideoDiversityAdapter

    private fun initView() {
        videoLists?.let {
            // Each call makes a fresh adapter, so the header is added once per adapter even when
            // initView runs twice.
            adapter = VideoDiversityAdapter(it.toMutableList())
            recyclerView.adapter = adapter
            recyclerView.setNestedScrollingEnabled(true)
            context?.let {
                adapter.addHeaderView(it.inflater(R.layout.item_video_diversity_label))
            }
            adapter.setOnItemClick {
                EventBusHelper.post(PlayCurrentVideoEvent(it))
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveData(videoLists: List<VideoLists>) {
        EventBusHelper.removeStickyEvent(videoLists)
        this.videoLists = videoLists
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_video_diversity_container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        fun createVideoDiversityFragment(videoLists: List<VideoLists>) =
                VideoDiversityFragment().apply {
                    // Posted before the fragment registers; EventBus keeps one sticky event per
                    // class, so a later post of the same class replaces one that has not been
                    // delivered yet.
                    EventBusHelper.postSticky(videoLists)
                }
    }
}
