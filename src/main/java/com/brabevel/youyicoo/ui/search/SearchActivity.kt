/*
 * Hosts the search screen, with a header and one container that shows either the history fragment
 * or the search fragment. Both fragments sit in one Searchable list. A header search switches to
 * results and sends the key to every listener. A key picked in history comes back through search
 * and skips the history fragment. initView must run in onCreate before onDestroy, because
 * onDestroy uses the lateinit presenter.
 */
package com.brabevel.youyicoo.ui.search

import android.os.Bundle
import android.support.v4.app.Fragment
import com.github.seldedor.fragment.switchFragment
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ui.search.history.HistoryFragment
import com.brabevel.youyicoo.ui.search.history.HistoryPresenter
import com.brabevel.youyicoo.ui.search.history.IHistoryPresenter
import com.brabevel.youyicoo.ui.search.listener.SearchListener
import com.brabevel.youyicoo.ui.search.listener.Searchable
import com.brabevel.youyicoo.ui.search.widget.SearchHeader
import com.brabevel.youyicoo.util.logTagged

class SearchActivity : BaseActivity(), SearchListener {

    override fun getLayoutId(): Int = R.layout.activity_search

    /**
     * Filled in creation order, history fragment first and then search fragment; emptied in
     * onDestroy.
     */
    private val searchListeners = ArrayList<Searchable>()

    private lateinit var historyFragment: HistoryFragment
    private lateinit var searchFragment: SearchFragment

    /**
     * Tracks what the container shows, so switches happen only on a real change; it is null only
     * before initView runs.
     */
    private var currentFragment: Fragment? = null
    private lateinit var historyPresenter: IHistoryPresenter

    private fun initView() {
        createHistoryFragment()
        createSearchFragment()

        // Back goes through onBackPressed so the history and results switching rule applies to the
        // header button too.
        val searchHeader = findViewById<SearchHeader>(R.id.searchHeader)!!
        searchHeader.onBackClick = {
            onBackPressed()
        }

        searchHeader.onSearchClick = { key ->
            onSearch(key, true)
        }
    }

    /**
     * notifyHistory is false when the key came from the history fragment itself, which is then
     * left out of the broadcast.
     */
    private fun onSearch(key: String, notifyHistory: Boolean) {
        logTagged("SearchActivity", "onSearch -> ")
        // Writes the key into the header, so a key picked from history also shows in the search
        // box.
        findViewById<SearchHeader>(R.id.searchHeader)!!.searchText = key
        if (currentFragment != searchFragment) {
            switchFragment(searchFragment, android.support.design.R.id.container)
            currentFragment = searchFragment
        }

        if (notifyHistory) {
            for (listener in searchListeners) {
                listener.search(key)
            }
        } else {
            // Notify every listener except the history fragment
            val listenerList = ArrayList<Searchable>()
            // Builds a filtered copy first; with the two registered listeners, only the search
            // fragment remains.
            for (listener in searchListeners) {
                if (listener != historyFragment) {
                    listenerList.add(listener)
                }
            }
            for (listener in listenerList) {
                listener.search(key)
            }
        }


    }

    private fun createSearchFragment() {
        searchFragment = SearchFragment()
        searchListeners.add(searchFragment)
    }

    /**
     * Creates history first so it is the first page shown; the activity is its historyListener, so
     * picks return through search.
     */
    private fun createHistoryFragment() {
        historyFragment = HistoryFragment()
        historyFragment.historyListener = this

        searchListeners.add(historyFragment)
        switchFragment(historyFragment, android.support.design.R.id.container)
        historyPresenter = HistoryPresenter(historyFragment)
        currentFragment = historyFragment
    }

    /**
     * After a search, the first back returns to history and a second back runs the default back
     * behaviour.
     */
    override fun onBackPressed() {
        if (currentFragment == null || currentFragment == historyFragment) {
            super.onBackPressed();
        } else {
            switchFragment(historyFragment, android.support.design.R.id.container)
            currentFragment = historyFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        historyPresenter.onDetach()
        searchListeners.clear()
    }

    /**
     * Entry point for keys chosen in the history fragment.
     */
    override fun search(history: String) {
        logTagged("SearchActivity", "search -> ")
        onSearch(history,false)
    }
}
