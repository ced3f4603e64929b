/*
 * Shows a paged grid of videos filtered by department, disease, doctor and cost tabs, which sit in
 * a header view above the list. onViewCreated binds the layout views, builds the header and
 * adapter in init, and then starts the presenter. A tab change clears the list and asks for page 1
 * through onTabSelect, while loadNextPage reads the four current tab choices again to ask for
 * later pages. Presenter callbacks send classifications, doctor lists and the result total back
 * into the filter container.
 */
package com.brabevel.youyicoo.ui.video

import android.content.Context
import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.protocol.DoctorClassifies
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.addLabelHeader
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.video.adapter.VideoAdapter
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import com.brabevel.youyicoo.ui.video.widget.VideoFilterContainer
import com.brabevel.youyicoo.widget.ClassTabFilterLayout
import com.brabevel.youyicoo.widget.SpacesItemDecoration
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.VideoEmptyLoadView
import kotlinx.android.synthetic.main.fragment_video.*

class VideoFragment : SimpleLoadMoreFragment<VideoLists>(), VideoView {

    override fun getLayoutId(): Int = R.layout.fragment_video

    override lateinit var recyclerView: UekRecyclerView

    override lateinit var uekStatusView: UekStatusView

    override lateinit var presenter: VideoPresenterContract

    override var appendNewData: Boolean = false

    override var adapter: VideoAdapter = VideoAdapter()

    private lateinit var videoFilterContainer: VideoFilterContainer

    override lateinit var emptyLoadView: VideoEmptyLoadView

    override fun loadNextPage(nextPage: Int) {
        // A department must already be selected, because it is force-unwrapped here; the other
        // three selections may be null and are passed as they are.
        val selectClass = videoFilterContainer.findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.selectClass
        presenter.getVideoList(
            selectClass!!,
            videoFilterContainer.findViewById<ClassTabFilterLayout>(R.id.classDisease)!!.selectClass,
            videoFilterContainer.findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!.selectClass,
            videoFilterContainer.findViewById<ClassTabFilterLayout>(R.id.classCost)!!.selectClass,
            nextPage
        )
    }

    private fun init(context: Context) {
        val decoration = SpacesItemDecoration(2)
        // The dp_15 dimension is turned into pixels and used as the decoration margin.
        decoration.setMargin(context.resources.getDimensionPixelSize(R.dimen.dp_15))
        recyclerView.addItemDecoration(decoration)
        videoFilterContainer = VideoFilterContainer(context)
        videoFilterContainer.fragmentManager = fragmentManager
        videoFilterContainer.onTabSelect = ::onTabSelect
        emptyLoadView = VideoEmptyLoadView(context)
        // Picking a department asks the presenter for that department's doctors, and the reply
        // arrives in onGetDoctorsResult to fill the doctor tab.
        videoFilterContainer.departmentSelectedListener = {
            presenter.getDoctorListByDepartment(it)
        }
        // The filter container is added first, so it stays above the label header.
        adapter.addHeaderView(videoFilterContainer)
        adapter.addLabelHeader(context, "视频")
        adapter.setOnItemClick { data ->
            UserContext.enterPage(context) {
                VideoDetailActivity.actionStart(this, data.id)
            }

        }
    }

    private fun onTabSelect(
        departmentClass: IClassifies,
        diseaseClass: IClassifies?,
        doctorClass: IClassifies?,
        costClass: IClassifies?
    ) {
        // Leaving load-more mode and clearing the data makes the new result replace the old list
        // instead of adding to it; the request uses the default page 1.
        isLoadMore = false
        adapter.setNewData(null)
        emptyLoadView.onRefresh()
        presenter.getVideoList(departmentClass, diseaseClass, doctorClass, costClass)

    }

    // The filter header shows the total from the pagination, and a null pagination leaves the last
    // total in place.
    override fun onGetDataResult(pagination: Pagination?, dataList: List<VideoLists>?) {
        super.onGetDataResult(pagination, dataList)
        pagination?.let {
            videoFilterContainer.totalNumber = pagination.total
        }
    }

    override fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>) {
        videoFilterContainer.setDepartmentClassifies(videoClassifies.toMutableList())
    }

    override fun onGetDoctorsResult(doctors: List<DoctorClassifies>) {
        videoFilterContainer.classDoctorClassifies = doctors.toMutableList()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a context, nothing is bound and neither the superclass setup nor presenter.start
        // runs; the lateinit views are set before init, which uses recyclerView.
        context?.let {
            uekStatusView = stateView
            recyclerView = uekRecycler
            init(it)
            super.onViewCreated(view, savedInstanceState)
            presenter.start()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
