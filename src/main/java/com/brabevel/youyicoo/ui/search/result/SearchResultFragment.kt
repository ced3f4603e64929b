/*
 * Shows one tab of search results, and the presenter's content type chooses the item adapter. A
 * call to search records the key and resets loading state. The first page is requested only when
 * the fragment is both visible and has its view initialized. Otherwise setUserVisibleHint requests
 * it once the tab is shown. isLoadData marks that the current key has already been requested, and
 * loadNextPage reuses the stored key for later pages.
 */
package com.brabevel.youyicoo.ui.search.result

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.github.seldedor.fragment.visible
import com.github.seldedor.view.dp
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_DOCTOR
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_MEETING
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.ui.article.adapter.ArticleItemAdapter
import com.brabevel.youyicoo.ui.doctors.adapter.DoctorItemAdapter
import com.brabevel.youyicoo.ui.meeting.adapter.MeetingItemAdapter
import com.brabevel.youyicoo.ui.search.listener.Searchable
import com.brabevel.youyicoo.ui.video.adapter.VideoItemAdapter
import com.brabevel.youyicoo.util.logTagged
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.QuickAdapterListener

class SearchResultFragment : SimpleLoadMoreFragment<ItemData>(), ISearchContentView, Searchable {
    /**
     * Label for the content type, used only in log tags.
     */
    private var name: String = ""
    override var appendNewData: Boolean = false
    override lateinit var adapter: UekSimpleAdapter<ItemData>

    override lateinit var recyclerView: UekRecyclerView
    override lateinit var uekStatusView: UekStatusView
    override lateinit var emptyLoadView: QuickAdapterListener
    override lateinit var presenter: ISearchResultPresenter

    /**
     * Last key passed to search. While it is null, every loading path is skipped.
     */
    private var currentSearchKey: String? = null
    /**
     * True once the first page for the current key has been requested. search resets it so that a
     * new key loads again.
     */
    private var isLoadData = false

    // The adapter depends on the content type searched by the presenter
    private fun createAdapter() {
        // Each branch builds its adapter and attaches item click handling with the current
        // context.
        when (presenter.type) {
            ITEM_TYPE_MEETING -> {
                name = "直播"
                val meetingAdapter = MeetingItemAdapter()
                adapter = meetingAdapter as UekSimpleAdapter<ItemData>
                meetingAdapter.setOnItemClick(context)
            }
            ITEM_TYPE_VIDEO -> {
                name = "视频"
                val videoAdapter = VideoItemAdapter()
                adapter = videoAdapter as UekSimpleAdapter<ItemData>
                videoAdapter.setOnItemClick(context)
            }
            ITEM_TYPE_ARTICLE -> {
                name = "文库"
                val articleAdapter = ArticleItemAdapter()
                adapter = articleAdapter as UekSimpleAdapter<ItemData>
                articleAdapter.setOnItemClick(context)
            }
            ITEM_TYPE_DOCTOR -> {
                name = "专家"
                // Doctor results get a two-column grid and side margins from R.dimen.dp_15. This
                // whole branch, including adapter creation, runs only while a context is attached.
                context?.let {
                    val layoutParams: FrameLayout.LayoutParams =
                        recyclerView.layoutParams as FrameLayout.LayoutParams
                    val resources: Resources = it.resources
                    layoutParams.leftMargin = resources.dp(R.dimen.dp_15)
                    layoutParams.rightMargin = resources.dp(R.dimen.dp_15)
                    recyclerView.layoutParams = layoutParams


                    recyclerView.generateGridLayoutManager(it, 2)
                    val doctorAdapter = DoctorItemAdapter()
                    adapter = doctorAdapter as UekSimpleAdapter<ItemData>
                    doctorAdapter.setOnItemClick(context)
                }
            }
        }
    }

    override fun loadNextPage(nextPage: Int) {
        // Without a key there is nothing to page through, so the request is skipped.
        currentSearchKey?.let {
            presenter.getSearchData(it, nextPage)
        }
    }

    private fun onSearch(key: String) {
        logTagged("SearchResultFragment -> $name", "onSearch -> visible: $visible, isInitView: $isInitView");
        // Hidden or not-yet-created tabs defer loading, and setUserVisibleHint picks up the stored
        // key later.
        if (this.visible && isInitView) {
            logTagged("SearchResultFragment -> $name", "onSearch -> ");
            showLoading()
            isLoadData = true
            presenter.getSearchData(key)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A detached fragment skips all of the setup below.
        val context = context ?: return
        uekStatusView = requireView().findViewById<UekStatusView>(R.id.uekStateView)!!
        recyclerView = requireView().findViewById<UekRecyclerView>(R.id.uekRecycler)!!
        emptyLoadView = SingleEmptyView(context)
        // The views and adapter are assigned before super.onViewCreated, so the base class finds
        // these overridden properties already initialized.
        createAdapter()
        super.onViewCreated(view, savedInstanceState)
        logTagged("SearchResultFragment -> $name", "onViewCreated -> key: $currentSearchKey");
        // A key that was set before the view existed is loaded here right away, whether or not the
        // tab is visible.
        currentSearchKey?.let {
            showLoading()
            presenter.getSearchData(it)
            isLoadData = true
        }
    }

    override fun search(key: String) {
        logTagged("SearchResultFragment -> $name", "search -> key: $key");
        // Clearing isLoadData and isLoadMore makes the new key start over with a fresh request.
        isLoadData = false
        currentSearchKey = key
        isLoadMore = false
        onSearch(key)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        logTagged("SearchResultFragment -> $name", "setUserVisibleHint ->  isVisibleToUser: $isVisibleToUser, isInitView: $isInitView");
        // Example: if search ran while this tab was hidden, currentSearchKey is set and isLoadData
        // is false. When the tab is shown, this branch loads the key once and sets isLoadData, so
        // showing the tab again does not reload it.
        if (isVisibleToUser && isInitView && !isLoadData) {
            isLoadData = true
            currentSearchKey?.let {
                onSearch(it)
            }
        }
    }
}
