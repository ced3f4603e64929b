/*
 * Binds IClassifies items into filter chips that allow a single selection. convert marks the chip
 * matching defaultText and defaultId as selected. A tap moves the selection from lastClickItem to
 * the tapped chip, then reports the item through itemClick.
 */
package com.brabevel.youyicoo.widget

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.IClassifies

class ItemAdapter : BaseQuickAdapter<IClassifies, BaseViewHolder>(R.layout.item_filter) {

    var itemClick: ((IClassifies) -> Unit)? = null

    /**
     * Renamed on the JVM because the itemClick property already yields a setter with this name and
     * signature.
     */
    @JvmName("setItemClickAction")
    fun setItemClick(action: (IClassifies) -> Unit) {
        itemClick = action
    }
    var defaultText: String? = null
    var defaultId: String? = null
    private var lastClickItem: TextView? = null

    override fun convert(helper: BaseViewHolder, item: IClassifies) {
        val containerView: FrameLayout = helper.getView(android.support.design.R.id.container)
        val layoutParams = containerView.layoutParams
        // flexGrow 1 lets chips share the row's leftover width under a Flexbox manager; other
        // layout params are left untouched.
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            layoutParams.flexGrow = 1f
        }
        val textView = helper.getView<TextView>(R.id.text)
        textView.text = item.name
        // Both name and id must match; the same name with a different id stays unselected.
        if (defaultText == item.name && defaultId == item.id) {
            setSelectStatus(textView, true)
            lastClickItem = textView
        } else {
            setSelectStatus(textView, false)
        }
        textView.setOnClickListener {
            // Tapping the already selected chip returns early, so itemClick fires only on a
            // change.
            if (lastClickItem == it) {
                return@setOnClickListener
            }
            lastClickItem?.run {
                background = null
                setSelectStatus(this, false)
            }
            setSelectStatus(textView, true)
            lastClickItem = textView
            itemClick?.invoke(item)
        }
    }


    private fun setSelectStatus(textView: TextView, selected: Boolean) {
        if (selected) {
            textView.setBackgroundResource(R.drawable.shape_tab_selected_bg)
            textView.setTextColor(Color.parseColor("#FFFFFFFF"))
        } else {
            textView.setTextColor(Color.parseColor("#FF6B6B6B"))
            textView.setBackgroundResource(R.drawable.shape_tab_un_selected_bg)
        }
    }
}
