/*
 * Pager adapter backed by a fixed fragment list: the page count is the list size, and page N
 * returns the Nth fragment instance as given.
 */
package com.brabevel.youyicoo.ui.main.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainAdapter(fm: FragmentManager,
                  private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]
}
