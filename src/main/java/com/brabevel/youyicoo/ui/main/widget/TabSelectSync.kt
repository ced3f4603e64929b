package com.brabevel.youyicoo.ui.main.widget

import android.support.v4.view.ViewPager
import com.ashokvarma.bottomnavigation.BottomNavigationBar

/**
 * Moves the given pager to the position the bar reports.
 */
class TabSelectSync(private val pager: ViewPager) : BottomNavigationBar.d() {

    override fun a(position: Int) {
        pager.setCurrentItem(position)
    }

}
