/*
 * Declares callbacks for binding a list adapter and handling refresh and load-more.
 */
package com.brabevel.youyicoo.widget

import com.chad.library.adapter.base.BaseQuickAdapter

interface QuickAdapterListener {
    fun bindAdapter(adapter: BaseQuickAdapter<*, *>)
    fun onRefresh()
    fun onLoadMore()
}
