/*
 * Builds TabLayout tabs backed by UekTabItem views and restyles them on selection. The new tab is
 * returned but is not added to the layout.
 */
@file:JvmName("UekTabItemKt")

package com.brabevel.youyicoo.widget

import android.support.design.widget.TabLayout

const val TEXT_STYLE_TYPE_BOLD = 1
const val TEXT_STYLE_TYPE_NORMAL = 2


fun createTab(tabLayout: TabLayout, tabName: String, params: UekTabItemParams): TabLayout.Tab {
    return UekTabItem(tabLayout.context).apply {
        text = tabName
        setParams(params)
    }.let {
        tabLayout.newTab().apply {
            customView = it
        }
    }
}

/**
 * Tabs whose custom view is not a UekTabItem are left unchanged.
 */
fun updateStatus(tab: TabLayout.Tab, isSelected: Boolean) {
    (tab.customView as? UekTabItem)?.tabSelected = isSelected
}
