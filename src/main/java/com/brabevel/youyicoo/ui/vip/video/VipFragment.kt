/*
 * Shows a paged list of VIP videos under a filter header. onViewCreated binds the views, then
 * builds the adapter with the filter container and a label as headers, and finally calls
 * presenter.start(). Picking a filter tab clears the list and asks for the first page.
 * loadNextPage reads the current tab selections back from the filter layouts and requests the
 * given page. The presenter answers through the VipView callbacks: onGetVideoClassifiesResult
 * fills the department tabs and hides loading, onGetDoctorsResult fills the doctor tabs, and
 * onGetDataResult updates the total count.
 */
package com.brabevel.youyicoo.ui.vip.video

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
import com.brabevel.youyicoo.ui.vip.widget.VipVideoFilterContainer
import com.brabevel.youyicoo.widget.ClassTabFilterLayout
import com.brabevel.youyicoo.widget.SpacesItemDecoration
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.VideoEmptyLoadView
import kotlinx.android.synthetic.main.fragment_vip.*

class VipFragment : SimpleLoadMoreFragment<VideoLists>(), VipView {

    override fun getLayoutId(): Int = R.layout.fragment_vip

    override lateinit var presenter: VipPresenterContract

    private lateinit var videoFilterContainer: VipVideoFilterContainer

    override val adapter: VideoAdapter = VideoAdapter()

    override lateinit var uekStatusView: UekStatusView

    override lateinit var recyclerView: UekRecyclerView

    override lateinit var emptyLoadView: VideoEmptyLoadView

    override var appendNewData: Boolean = false

    // Needs recyclerView to be assigned already, so it must run after the view bindings in
    // onViewCreated.
    private fun initAdapter(context: Context) {
        recyclerView.addItemDecoration(SpacesItemDecoration(2).apply {
            setMargin(context.resources.getDimensionPixelSize(R.dimen.dp_15))
        })
        adapter.apply {
            // videoFilterContainer is only created here. loadNextPage and every result callback
            // read it, so none of them may run before initAdapter.
            videoFilterContainer = VipVideoFilterContainer(context).apply {
                this.fragmentManager = this@VipFragment.fragmentManager
                onTabSelect = this@VipFragment::onTabSelect
                // Choosing a department asks for its doctors. The reply comes back through
                // onGetDoctorsResult and replaces the doctor tab classes.
                departmentSelectedListener = {
                    presenter.getDoctorListByDepartment(it)
                }
            }
            addHeaderView(videoFilterContainer)
            val labelName = context.getString(R.string.viper_label)
            addLabelHeader(context, labelName)
            setOnItemClick { item ->
                UserContext.enterPage(context) {
                    // Navigation runs inside UserContext.enterPage and opens the detail screen
                    // with the tapped video's id.
                    VideoDetailActivity.actionStart(context, item.id)
                }
            }
        }
    }

    // Resets paging and clears the adapter's data before the request. It then requests with the
    // default curPage of 1, so the new filter always starts from the first page.
    private fun onTabSelect(departmentClass: IClassifies, diseaseClass: IClassifies?, doctorClass: IClassifies?) {
        isLoadMore = false
        adapter.setNewData(null)
        emptyLoadView.onRefresh()
        presenter.getVipVideoList(departmentClass, diseaseClass, doctorClass)
    }


    override fun loadNextPage(nextPage: Int) {
        videoFilterContainer.apply {
            // Requires a selected department class, while the disease and doctor selections may be
            // null.
            presenter.getVipVideoList(
                findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.selectClass!!,
                findViewById<ClassTabFilterLayout>(R.id.classDisease)!!.selectClass,
                findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!.selectClass,
                nextPage
            )
        }
    }

    override fun onGetDataResult(pagination: Pagination?, dataList: List<VideoLists>?) {
        super.onGetDataResult(pagination, dataList)
        // The total shown in the filter header changes only when a pagination object comes back.
        pagination?.let {
            videoFilterContainer.totalNumber = pagination.total
        }
    }

    override fun onGetDoctorsResult(doctors: List<DoctorClassifies>) {
        videoFilterContainer.classDoctorClassifies = doctors.toMutableList()
    }

    override fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>) {
        videoFilterContainer.departmentClassifies = videoClassifies.toMutableList()
        hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the fragment has no context, nothing is bound and neither super.onViewCreated nor
        // presenter.start runs. The lateinit properties are set before initAdapter and the base
        // class's onViewCreated.
        context?.let { context ->
            uekStatusView = stateView
            recyclerView = uekRecycler
            emptyLoadView = VideoEmptyLoadView(context)
            initAdapter(context)
            super.onViewCreated(view, savedInstanceState)
            presenter.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
