/*
 * Serves a fixed list of fragments to a view pager, with one page per list element in list order.
 */
package com.brabevel.youyicoo.ui.doctors.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Description：doctorPageAdapter
 */
class DoctorPageAdapter(
    private val fragments: List<Fragment>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
