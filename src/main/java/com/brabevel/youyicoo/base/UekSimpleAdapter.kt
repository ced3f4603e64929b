/*
 * Base adapter on BaseQuickAdapter that turns its position-based click listeners into callbacks
 * receiving the typed item.
 */
package com.brabevel.youyicoo.base

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class UekSimpleAdapter<T>(data: List<T?>? = null, layoutResId: Int = 0) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
    /**
     * getItem returns null for a position outside the data or for a null entry, and in that case
     * the action is skipped.
     */
    fun setOnChildItemClick(action: (item: T, view: View) -> Unit) {
        onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, i ->
                getItem(i)?.let { action.invoke(it, view) }
            }
    }


    /**
     * Shares onItemClickListener with setOnItemPositionClick, so whichever is called last is the
     * only one that fires.
     */
    fun setOnItemClick(action: (item: T) -> Unit){
        onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, i ->
                getItem(i)?.let {
                    action.invoke(it)
                }
            }
    }

    /**
     * Same null skip as above, but also hands the clicked position to the action.
     */
    fun setOnItemPositionClick(action: (position: Int, item: T) -> Unit){
        onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, i ->
                getItem(i)?.let {
                    action.invoke(i,it)
                }
            }
    }
}
