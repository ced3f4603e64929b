/*
 * Empty-state view for a BaseQuickAdapter list: bindAdapter sizes it to fill its parent, installs
 * it as the adapter's empty view and lets it show together with headers.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import kotlin.jvm.JvmOverloads

class SingleEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), QuickAdapterListener {

    init {
        inflater(R.layout.layout_search_empty, this)
    }

    override fun bindAdapter(adapter: BaseQuickAdapter<*, *>) {
        // MATCH_PARENT in both directions makes the empty view fill the list area.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        adapter.emptyView = this
        adapter.setHeaderAndEmpty(true)
    }

    /**
     * The empty label is only revealed on load-more; onRefresh leaves it as it is.
     */
    override fun onLoadMore() {
        findViewById<TextView>(R.id.empty)!!.setGone(false)
    }

    override fun onRefresh() {
    }

}
