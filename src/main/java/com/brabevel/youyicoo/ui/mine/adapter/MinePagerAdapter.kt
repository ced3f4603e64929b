/*
 * Serves a fixed list of fragments to a pager: each position returns the fragment at that index,
 * and the page count is the list size.
 */
package com.brabevel.youyicoo.ui.mine.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MinePagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int = fragments.size
}
