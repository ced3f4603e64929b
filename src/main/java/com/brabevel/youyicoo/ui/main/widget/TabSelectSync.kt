/*
 * Forwards bottom navigation tab selections to a ViewPager, so tapping tab 2 moves the pager to
 * page 2.
 */
package com.brabevel.youyicoo.ui.main.widget

import android.support.v4.view.ViewPager
import com.ashokvarma.bottomnavigation.BottomNavigationBar

class TabSelectSync(private val pager: ViewPager) : BottomNavigationBar.SimpleOnTabSelectedListener() {

    override fun onTabSelected(position: Int) {
        pager.setCurrentItem(position)
    }

}
