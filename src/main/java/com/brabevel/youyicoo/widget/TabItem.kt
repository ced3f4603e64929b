/*
 * A list entry carrying a tab's display name, typed as a tab item by default.
 */
package com.brabevel.youyicoo.widget

import com.brabevel.youyicoo.data.entity.ITEM_TYPE_TAB_ITEM
import com.brabevel.youyicoo.data.entity.ItemData

data class TabItem(override val itemDataName: String, override val itemDataType: Int = ITEM_TYPE_TAB_ITEM) : ItemData {
}
