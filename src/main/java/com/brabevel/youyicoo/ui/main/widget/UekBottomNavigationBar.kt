/*
 * Bottom navigation bar that builds its own five fixed tabs when constructed and can be linked
 * both ways with a ViewPager. The init block sets mode and style, adds the items, then calls
 * initialise to build them. setUpWithViewPager sends pager swipes to selectTab and tab taps to
 * setCurrentItem through TabSelectSync. A separate, lazily created map caches child views looked
 * up by id.
 */
package com.brabevel.youyicoo.ui.main.widget

import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.brabevel.youyicoo.R

/**
 * 底部导航栏自定义视图控件
 * 添加Tab，设置图标、文字的颜色，并与ViewPager切换联动
 */
class UekBottomNavigationBar @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0
) : BottomNavigationBar(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null
    /**
     * Stays null until the first getCachedView call creates it, so clearViewCache does nothing
     * before then.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Mode, background style and all items are set before initialise, which builds the tab views
     * from them.
     */
    init {
        setMode(MODE_FIXED)
        setBackgroundStyle(BACKGROUND_STYLE_STATIC)
        //添加Tab
        addTab(R.drawable.ic_home_n3x, "首页")
        addTab(R.drawable.ic_video_n3x, "视频")
        addTab(R.drawable.ic_live_n3x, "直播")
        addTab(R.drawable.ic_member_n3x, "会员")
        addTab(R.drawable.ic_center_n3x, "我的")
        initialise()
        setFirstSelectedPosition(0)
    }

    private fun addTab(@DrawableRes iconRes: Int, title: String) {
        val tab = BottomNavigationItem(iconRes, title)
                .setActiveColor(Color.parseColor("#FF0E6EB8"))
                .setInActiveColor(Color.parseColor("#FFCCCCCC"))

        addItem(tab)
    }

    fun setUpWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // Re-selecting the page the pager already shows returns early in ViewPager, so this
        // listener and TabSelectSync do not keep triggering each other.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
            }
        })
        setTabSelectedListener(TabSelectSync(viewPager))
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(viewId: Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // On a cache miss, findViewById must find the id in this bar's view tree or the !! throws.
        // The found view is stored, so later calls skip the lookup until clearViewCache runs.
        return viewCache!![viewId] ?: findViewById<View>(viewId)!!.apply {
            viewCache!![viewId] = this
        }
    }

}
