/*
 * Pager adapter that serves a fixed list of search result fragments, one page per fragment, in
 * list order.
 */
package com.brabevel.youyicoo.ui.search.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.brabevel.youyicoo.ui.search.result.SearchResultFragment

class SearchPageAdapter(fm: FragmentManager?, private val fragmentList: List<SearchResultFragment>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // Position must lie within the list, and the same fragment instance is returned each time.
        return fragmentList[position]
    }

}
