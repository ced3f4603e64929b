@file:JvmName("UekTabItemKt")

package com.brabevel.youyicoo.widget

import android.support.design.widget.TabLayout

const val TEXT_STYLE_TYPE_BOLD = 1
const val TEXT_STYLE_TYPE_NORMAL = 2


/**
 * The tab's custom view is a UekTabItem. updateStatus restyles only tabs built this way and
 * ignores others.
 */
fun TabLayout.createTab(tabName: String, params: UekTabItemParams): TabLayout.Tab {
    return UekTabItem(context).apply {
        text = tabName
        setParams(params)
    }.let {
        newTab().apply {
            customView = it
        }
    }
}

fun TabLayout.Tab.updateStatus(isSelected: Boolean) {
    (customView as? UekTabItem)?.tabSelected = isSelected
}
