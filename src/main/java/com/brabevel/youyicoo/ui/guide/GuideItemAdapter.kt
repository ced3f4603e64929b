/*
 * Serves a fixed list of prebuilt views as pager pages, adding each one on instantiate and
 * removing it on destroy. The view itself is the page key.
 */
package com.brabevel.youyicoo.ui.guide

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class GuideItemAdapter(private val views: ArrayList<View>) : PagerAdapter() {
    /**
     * The key returned by instantiateItem is the view itself, so this check is reference equality.
     */
    override fun isViewFromObject(container: View, any: Any) = container == any

    override fun getCount() = views.size

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int) =
            views[position].apply {
                container.addView(this)
            }
}
