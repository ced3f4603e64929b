/*
 * Shows a paged ItemData list whose adapter kind is chosen by the presenter's type name.
 * onViewCreated wires the views, adapter and empty view, runs the base setup, then starts the
 * presenter. Refresh requests that arrive while the page is hidden or loading more are held in
 * isRefreshData and replayed when the page becomes visible. An EventBus subscription, registered
 * in onCreate and removed in onDestroy, restarts the presenter on UpdateDataEvent once the view is
 * initialised.
 */
package com.brabevel.youyicoo.ui.mine.content

import android.content.Context
import android.os.Bundle
import android.view.View
import com.github.seldedor.fragment.visible
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.UpdateDataEvent
import com.brabevel.youyicoo.ui.article.adapter.ArticleItemAdapter
import com.brabevel.youyicoo.ui.meeting.adapter.MeetingItemAdapter
import com.brabevel.youyicoo.ui.mine.record.ITEM_PAGE_ARTICLE
import com.brabevel.youyicoo.ui.mine.record.ITEM_PAGE_MEETING
import com.brabevel.youyicoo.ui.mine.record.ITEM_PAGE_VIDEO
import com.brabevel.youyicoo.ui.video.adapter.VideoItemAdapter
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.util.logTagged
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.ui.mine.refresh.RefreshListener
import kotlinx.android.synthetic.main.fragment_content_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserContentListFragment : SimpleLoadMoreFragment<ItemData>(), IUserContentView, RefreshListener {
    override lateinit var recyclerView: UekRecyclerView
    override lateinit var uekStatusView: UekStatusView
    override lateinit var adapter: UekSimpleAdapter<ItemData>
    override lateinit var emptyLoadView: QuickAdapterListener
    override var appendNewData: Boolean = false
    override lateinit var presenter: UserContentContract
    /**
     * Set when notifyRefresh cannot reload at once; setUserVisibleHint clears it and reloads.
     */
    private var isRefreshData = false
    /**
     * The base class passes the page number to fetch, and it is handed straight to the presenter.
     */
    override fun loadNextPage(nextPage: Int) {
        presenter.getContentDataList(nextPage)
    }

    /**
     * A type name matching none of the three page constants leaves the lateinit adapter
     * unassigned.
     */
    private fun createAdapter() {
        when (presenter.getTypeName()) {
            ITEM_PAGE_MEETING -> {
                adapter = MeetingItemAdapter().apply {
                    // The charge tag shows for every record type except 1, so record type 0 shows
                    // it.
                    this.isNeedChargeTag = presenter.getRecordType() != 1
                    this.setOnItemClick(context)
                } as UekSimpleAdapter<ItemData>
            }
            ITEM_PAGE_ARTICLE -> {
                adapter = ArticleItemAdapter().apply {
                    this.isNeedChargeTag = presenter.getRecordType() != 1
                    this.setOnItemClick(context)
                } as UekSimpleAdapter<ItemData>
            }
            ITEM_PAGE_VIDEO -> {
                adapter = VideoItemAdapter().apply {
                    this.isNeedChargeTag = presenter.getRecordType() != 1
                    this.setOnItemClick(context)
                } as UekSimpleAdapter<ItemData>
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_content_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.registerIfAbsent(this)
        logTagged("UserContentListFragment", "onCreate ->  ")
    }

    override fun onDestroy() {
        super.onDestroy()
        logTagged("UserContentListFragment", "onDestroy ->  ")
        EventBusHelper.unregisterIfRegistered(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If context is null, no setup runs. The view, adapter and empty-view properties are
        // assigned before super.onViewCreated and presenter.start, so they are set when those
        // calls run.
        context?.let { context ->
            recyclerView = uekRecycler
            uekStatusView = stateView
            createAdapter()
            emptyLoadView = SingleEmptyView(context)
            super.onViewCreated(view, savedInstanceState)
            presenter.start()
        }
    }


    /**
     * Runs on the main thread; the isInitView check ignores events that arrive before the views
     * are set up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveUpdateEvent(updateDataEvent: UpdateDataEvent) {
        if (isInitView) {
            presenter.start()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A deferred refresh runs only when the page becomes visible after its view exists.
        // isLoadMore is reset and page 1 is reloaded through the default argument.
        if (isVisibleToUser && isInitView && isRefreshData) {
            isRefreshData = false
            this.isLoadMore = false
            presenter.getContentDataList()
        }
    }

    override fun notifyRefresh() {
        // Reloads page 1 now only when visible and not loading more; otherwise the refresh is
        // deferred until the page is next shown.
        if (visible && !isLoadMore) {
            isRefreshData = false
            isLoadMore = false
            presenter.getContentDataList()
        } else {
            isRefreshData = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
