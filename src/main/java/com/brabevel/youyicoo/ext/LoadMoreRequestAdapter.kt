/*
 * Wraps a plain lambda as the adapter library's load-more listener and calls it on every load-more
 * request.
 */
package com.brabevel.youyicoo.ext

import com.chad.library.adapter.base.BaseQuickAdapter

internal class LoadMoreRequestAdapter(private val loadMoreAction: () -> Unit) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        loadMoreAction()
    }
}
