/*
 * A full-size empty view for a BaseQuickAdapter list that switches between a loading spinner and
 * an empty-state text. bindAdapter attaches it to the adapter, and the QuickAdapterListener
 * callbacks onRefresh and onLoadMore flip which of the two views is passed true to setGone.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.github.ybq.android.spinkit.SpinKitView
import com.brabevel.youyicoo.R

class VideoEmptyLoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), QuickAdapterListener {
    init {
        orientation = VERTICAL
        inflater(R.layout.layout_video_empty, this)
    }

    override fun bindAdapter(adapter: BaseQuickAdapter<*, *>) {
        // MATCH_PARENT in both directions, so the view fills the list area when the adapter shows
        // it.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        adapter.run {
            emptyView = this@VideoEmptyLoadView
            // Tells the adapter to show its header views together with this empty view.
            setHeaderAndEmpty(true)
        }
    }

    /**
     * Passes false to setGone for the empty text and true for the spinner; onRefresh does the
     * reverse.
     */
    override fun onLoadMore() {
        findViewById<TextView>(R.id.empty)!!.setGone(false)
        findViewById<SpinKitView>(R.id.loading)!!.setGone(true)
    }

    override fun onRefresh() {
        findViewById<TextView>(R.id.empty)!!.setGone(true)
        findViewById<SpinKitView>(R.id.loading)!!.setGone(false)
    }
}
