/*
 * Hosts three tabs in a pager: meeting, video and article, in that order. Each tab is a
 * UserContentListFragment paired with a UserContentListPresenter built from the tab name and the
 * record type read from the arguments. The child fragments double as refresh listeners, so a
 * refresh sent to this fragment reaches every tab. onDestroy detaches each presenter and clears
 * the lists that held the pages.
 */
package com.brabevel.youyicoo.ui.mine.record

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.ui.mine.adapter.MinePagerAdapter
import com.brabevel.youyicoo.ui.mine.content.UserContentListFragment
import com.brabevel.youyicoo.ui.mine.content.UserContentListPresenter
import com.brabevel.youyicoo.ui.mine.refresh.RefreshListener
import com.brabevel.youyicoo.widget.TabItem
import kotlinx.android.synthetic.main.fragment_mine_content.*

class UserRecordFragment : BaseFragment(), RefreshListener {

    private lateinit var adapter: MinePagerAdapter
    private val pageItems = arrayListOf(ITEM_PAGE_MEETING, ITEM_PAGE_VIDEO, ITEM_PAGE_ARTICLE)
    private val fragments = mutableListOf<Fragment>()
    private val presenters = mutableListOf<UserContentListPresenter>()
    private val listener = mutableListOf<RefreshListener>()

    override fun getLayoutId(): Int = R.layout.fragment_mine_content

    private fun initView() {
        // Null arguments fall back to 0, as does a missing key in getInt.
        val recordType = this.arguments?.getInt("RECORD_TYPE_EXTRA") ?: 0
        for (pageItem in pageItems) {
            val contentFragment = UserContentListFragment()
            val contentListPresenter = UserContentListPresenter(contentFragment, pageItem, recordType)
            fragments.add(contentFragment)
            presenters.add(contentListPresenter)
            listener.add(contentFragment)
        }
        adapter = MinePagerAdapter(fragments, this.childFragmentManager)
        // With three pages and a limit of 3, every tab stays alive, so hidden tabs keep their
        // lists and can act on deferred refreshes.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter
        uekTabLayout
            .setupWithViewPager(viewPager, pageItems.map { TabItem(it) })
    }

    // Each child decides whether to reload now or when shown.
    override fun notifyRefresh() {
        listener.forEach {
            it.notifyRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        super.onDestroyView()
        pageItems.clear()
        fragments.clear()
        // Presenters are detached before their references are dropped.
        presenters.forEach {
            it.onDetach()
        }
        presenters.clear()
        listener.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
