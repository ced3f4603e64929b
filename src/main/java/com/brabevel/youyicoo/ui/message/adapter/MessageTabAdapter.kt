/*
 * Serves pager pages straight from a fragment list, one page per entry.
 */
package com.brabevel.youyicoo.ui.message.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MessageTabAdapter(private val fragments: List<Fragment>, fm: FragmentManager)
    : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // position ranges over 0 until fragments.size, as getCount reports.
        return fragments[position]
    }
}
