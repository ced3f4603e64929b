/*
 * Extends UekSimpleAdapter with per-item layouts: each item's itemDataType selects the layout
 * registered for that type from the given type-to-layout pairs.
 */
package com.brabevel.youyicoo.base

import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.brabevel.youyicoo.data.entity.ItemData

abstract class UekMultiAdapter<T : ItemData>(data: List<T?>? = null,layoutResId:Int = 0, multiTypes: List<Pair<Int, Int>>? = null) : UekSimpleAdapter<T>(data,layoutResId) {
    init {
        // With null or empty multiTypes no delegate is installed, and every item uses the single
        // layoutResId.
        if (multiTypes != null) {
            if (multiTypes.isNotEmpty()) {
                setMultiTypeDelegate(
                    object : MultiTypeDelegate<T>() {
                        override fun getItemType(t: T): Int {
                            return t.itemDataType
                        }
                    }
                )
                // Each pair maps first, the value itemDataType returns, to second, the layout
                // inflated for it; e.g. a pair (1, header layout) renders every item whose
                // itemDataType is 1 with that layout.
                multiTypes.forEach {
                    multiTypeDelegate.registerItemType(
                        it.first,
                        it.second
                    )
                }
            }
        }
    }
}
