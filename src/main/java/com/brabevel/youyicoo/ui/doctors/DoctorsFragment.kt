/*
 * Shows a paged list of doctors, filtered by a department tab strip. In onViewCreated, init binds
 * the views and the filter callbacks, and only then do super.onViewCreated and presenter.start
 * run. Picking a tab restarts loading from page one. Later pages re-read the department layout's
 * current selectClass. Classify results from the presenter are fed back into the filter
 * container's department list.
 */
package com.brabevel.youyicoo.ui.doctors

import android.content.Context
import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.ui.doctors.adapter.DoctorItemAdapter
import com.brabevel.youyicoo.ui.doctors.widget.DoctorsFilterContainer
import com.brabevel.youyicoo.widget.ClassTabFilterLayout
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.SpacesItemDecoration
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView

class DoctorsFragment : SimpleLoadMoreFragment<Doctors>(),
    DoctorsView {
    override lateinit var presenter: DoctorsPresenterContract

    override val adapter: DoctorItemAdapter = DoctorItemAdapter()
    override lateinit var uekStatusView: UekStatusView
    override lateinit var recyclerView: UekRecyclerView
    override lateinit var emptyLoadView: SingleEmptyView
    override var appendNewData: Boolean = false

    private fun init(context: Context) {
        uekStatusView = requireView().findViewById(R.id.stateView)!!
        recyclerView = requireView().findViewById(R.id.uekRecycler)!!
        // The spacing margin is converted from a dimension resource into pixels for the current
        // screen density.
        recyclerView.addItemDecoration(SpacesItemDecoration(2).apply {
            setMargin(context.resources.getDimensionPixelSize(R.dimen.dp_5))
        })
        // The filter container gets the fragment manager and this fragment's tab handler, so tab
        // changes come back into onTabSelect.
        requireView().findViewById<DoctorsFilterContainer>(R.id.filterContainer)!!.also {
            it.fragmentManager = fragmentManager
            it.onTabSelect = this::onTabSelect
        }

        emptyLoadView = SingleEmptyView(context)
        adapter.setOnItemClick(this.context)
    }

    private fun onTabSelect(classes: IClassifies) {
        isLoadMore = false
        showLoading()
        // curPage is left out, so it falls back to 1 and a tab change always requests the first
        // page.
        presenter.getDoctorsList(classes)
    }

    override fun loadNextPage(nextPage: Int) {
        // The selected class may be null, which the nullable department parameter allows.
        presenter.getDoctorsList(
            requireView().findViewById<DoctorsFilterContainer>(R.id.filterContainer)!!.findViewById<ClassTabFilterLayout>(
                R.id.classDepartment
            )!!.selectClass, nextPage)
    }

    override fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>) {
        // toMutableList hands the container its own mutable list instead of the presenter's list.
        requireView().findViewById<DoctorsFilterContainer>(R.id.filterContainer)!!.departmentClassifies = videoClassifies.toMutableList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_doctor_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If context is null, nothing runs here, not even super.onViewCreated or presenter.start.
        context?.let {
            // init assigns the lateinit views before the base class and the presenter can touch
            // them.
            init(it)
            super.onViewCreated(view, savedInstanceState)
            presenter.start()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
