/*
 * Quick-adapter helpers: one turns on paging with a custom footer and sends load-more requests to
 * a lambda, and the other adds an inflated label as a header.
 */
package com.brabevel.youyicoo.ext

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.widget.CustomLoadMoreView

fun BaseQuickAdapter<*, *>.setupLoadMore(recyclerView: RecyclerView, loadMore: () -> Unit) {
    setEnableLoadMore(true)
    setLoadMoreView(CustomLoadMoreView())
    setOnLoadMoreListener(LoadMoreRequestAdapter(loadMore), recyclerView)
}

fun BaseQuickAdapter<*, *>.addLabelHeader(context: Context, label: String) {
    val headLabelView = context.inflater(R.layout.video_filter_label, null)
    // If the layout has no label view, the header is still added, just without text.
    headLabelView.findViewById<TextView>(R.id.label)?.setText(label)
    addHeaderView(headLabelView)
}
