package com.brabevel.youyicoo.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.brabevel.youyicoo.R

/**
 * The app's load-more footer: a spinner while loading, a retry text on failure, a "no more" text
 * at the end.
 */
class CustomLoadMoreView : LoadMoreView() {
    override fun getLayoutId() = R.layout.view_load_more

    override fun getLoadingViewId() = R.id.loadMoreLoading

    override fun getLoadFailViewId() = R.id.loadMoreFail

    override fun getLoadEndViewId() = R.id.loadMoreEnd
}
