/*
 * Shows a paged list of live meetings under a filter header and passes user actions to a
 * LivePresenterContract. onViewCreated binds the views, builds the headers and then starts the
 * presenter. The presenter answers through onGetVideoClassifiesResult, onGetCities and
 * onGetDataResult, which fill the filter container. Picking a filter clears the list and asks for
 * the first page, and loadNextPage reads the same selections back from the container.
 */
package com.brabevel.youyicoo.ui.live

import android.content.Context
import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.CityClass
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.ext.addLabelHeader
import com.brabevel.youyicoo.ui.live.adapter.LiveItemAdapter
import com.brabevel.youyicoo.ui.live.widget.LiveFilterContainer
import com.brabevel.youyicoo.ui.meeting.detail.MeetingDetailActivity
import com.brabevel.youyicoo.widget.ClassTabFilterLayout
import com.brabevel.youyicoo.widget.SpacesItemDecoration
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.VideoEmptyLoadView

/**
 * Des: 直播
 */
class LiveFragment : SimpleLoadMoreFragment<MeetingLists>(), LiveView {
    override val adapter: UekSimpleAdapter<MeetingLists> = LiveItemAdapter()
    override lateinit var emptyLoadView: VideoEmptyLoadView
    override lateinit var recyclerView: UekRecyclerView
    override lateinit var uekStatusView: UekStatusView
    override lateinit var presenter: LivePresenterContract
    override var appendNewData: Boolean = false
    override fun getLayoutId(): Int = R.layout.fragment_live

    private lateinit var liveFilterContainer: LiveFilterContainer

    /**
     * Headers are added filter container first, then the label.
     */
    private fun initViews(context: Context) {
        recyclerView.addItemDecoration(
            SpacesItemDecoration(2).apply { setMargin(context.resources.getDimensionPixelSize(R.dimen.dp_15)) }
        )
        emptyLoadView = VideoEmptyLoadView(context)
        liveFilterContainer = LiveFilterContainer(context).apply {
            fragmentManager = this@LiveFragment.fragmentManager
            onTabSelect = this@LiveFragment::onTabSelect
        }
        adapter.addHeaderView(liveFilterContainer)
        //添加header
        adapter.addLabelHeader(context, context.getString(R.string.live_label))
        // A click opens the meeting detail and also has the presenter record the read.
        adapter.setOnItemClick { meeting ->
            MeetingDetailActivity.startWithMeeting(context, meeting)
            presenter.pushMeetingReadRecord(meeting)
        }
    }

    override fun onGetCities(cities: List<CityClass>) {
        liveFilterContainer.classCityClassifies = cities.toMutableList()
    }

    override fun onGetDataResult(pagination: Pagination?, dataList: List<MeetingLists>?) {
        super.onGetDataResult(pagination, dataList)
        // The total count changes only when the result carries pagination.
        pagination?.run {
            liveFilterContainer.totalNumber = pagination.total
        }
    }

    override fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>) {
        liveFilterContainer.departmentClassifies = videoClassifies.toMutableList()
        hideLoading()
    }

    /**
     * A new filter starts over: load-more is turned off, the list is emptied and the empty view
     * shows its refresh state before the default page 1 is requested.
     */
    private fun onTabSelect(departmentClass: IClassifies, city: IClassifies?, typeClass: IClassifies?) {
        isLoadMore = false
        adapter.setNewData(null)
        emptyLoadView.onRefresh()
        presenter.getVideoList(departmentClass, city, typeClass)
    }

    /**
     * Later pages reuse the department, city and type currently selected in the container's three
     * filter layouts, so paging stays inside the active filter.
     */
    override fun loadNextPage(nextPage: Int) {
        presenter.getVideoList(
            liveFilterContainer.findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.selectClass!!,
            liveFilterContainer.findViewById<ClassTabFilterLayout>(R.id.classCity)!!.selectClass,
            liveFilterContainer.findViewById<ClassTabFilterLayout>(R.id.classType)!!.selectClass,
            curPage = nextPage
        )
    }

    /**
     * The lateinit views are set before initViews reads recyclerView, and presenter.start runs
     * last; with no context the whole setup is skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = this.context ?: return
        uekStatusView = requireView().findViewById(R.id.stateView)!!
        recyclerView = requireView().findViewById(R.id.uekRecycler)!!
        initViews(context)
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
