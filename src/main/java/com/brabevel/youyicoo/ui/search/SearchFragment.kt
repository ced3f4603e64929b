/*
 * Shows search results in a ViewPager with four tabs, each a SearchResultFragment driven by its
 * own SearchResultPresenter for one item type. search stores the key and forwards it to every
 * result fragment. onViewCreated builds the pages and then replays the stored key, so a search
 * that arrives before the view exists still reaches the pages. onDestroy detaches the presenters
 * and clears the listeners.
 */
package com.brabevel.youyicoo.ui.search

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_DOCTOR
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_MEETING
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO
import com.brabevel.youyicoo.ui.search.adapter.SearchPageAdapter
import com.brabevel.youyicoo.ui.search.listener.Searchable
import com.brabevel.youyicoo.ui.search.result.ISearchResultPresenter
import com.brabevel.youyicoo.ui.search.result.SearchResultFragment
import com.brabevel.youyicoo.ui.search.result.SearchResultPresenter
import com.brabevel.youyicoo.util.logTagged
import com.brabevel.youyicoo.widget.TabItem
import com.brabevel.youyicoo.widget.UekTabLayout

class SearchFragment : BaseFragment(), Searchable {

    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * Order here sets tab order and page order; each item's type is handed to that page's
     * presenter.
     */
    private val pageItems = arrayListOf(TabItem("直播", ITEM_TYPE_MEETING), TabItem("视频", ITEM_TYPE_VIDEO), TabItem("专家", ITEM_TYPE_DOCTOR), TabItem("文库", ITEM_TYPE_ARTICLE))

    /**
     * The three lists are filled together, so one index refers to the same tab in each.
     */
    private val resultFragments = ArrayList<SearchResultFragment>()
    private val presenters = ArrayList<ISearchResultPresenter>()
    private val searchListener = ArrayList<Searchable>()
    /**
     * Empty until the first search; replayed once the pages exist.
     */
    private var searchKey: String = ""


    private fun createResultFragment() {

        for (item in pageItems) {
            val resultFragment = SearchResultFragment()
            val presenter = SearchResultPresenter(resultFragment, item.itemDataType)
            resultFragments.add(resultFragment)
            presenters.add(presenter)
            searchListener.add(resultFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        for (presenter in presenters) {
            presenter.onDetach()
        }
        presenters.clear()
        searchListener.clear()
    }

    /**
     * Before onViewCreated the listener list is empty, so the key is only stored.
     */
    override fun search(key: String) {
        searchKey = key;
        logTagged("SearchFragment", "search -> key:" + key + ", listeners: " + searchListener)
        for (listener in searchListener) {
            listener.search(key)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createResultFragment()
        // The same fragment list and pageItems feed the adapter and tab layout, which keeps the
        // tab titles lined up with the pages.
        val adapter = SearchPageAdapter(childFragmentManager, resultFragments)
        requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter = adapter
        val tabLayout = requireView().findViewById<UekTabLayout>(R.id.uekTabLayout)!!
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.viewPager), pageItems)
        // Replays the last key, possibly empty, to the new pages.
        search(searchKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
