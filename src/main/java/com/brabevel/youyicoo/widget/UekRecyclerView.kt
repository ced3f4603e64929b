/*
 * RecyclerView that chooses its layout manager from XML attributes and turns off nested scrolling.
 * uekLayoutManagerType selects a linear manager (0, the default) oriented by uekOrientation, or a
 * grid (1) sized by uekSpanCount. Both builders also install an item animator without change
 * animations, and any LinearLayoutManager set on it, grids included, recycles its children on
 * detach.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.brabevel.youyicoo.R
import kotlin.jvm.JvmOverloads

class UekRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        // 获取xml中定义的属性
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.UekRecyclerView)
        // Any other layout type sets no layout manager.
        val layoutManagerType = typeArray.getInt(R.styleable.UekRecyclerView_uekLayoutManagerType, 0)    // 获取布局类型:0代表LinearLayoutManager；1代表GridLayoutManager

        if (layoutManagerType == 0) {   // LinearLayoutManager
            val linearOrientation =
                typeArray.getInt(R.styleable.UekRecyclerView_uekOrientation, LinearLayoutManager.VERTICAL)     // 获取线性布局的方向,默认是vertical
            generateLinearLayoutManager(context, linearOrientation)
        } else if (layoutManagerType == 1) {// GridLayoutManager
            // Without uekSpanCount the grid has a single column.
            val spanCount = typeArray.getInt(R.styleable.UekRecyclerView_uekSpanCount, 1)     // 获取表格布局的列数，默认是1
            generateGridLayoutManager(context, spanCount)
        }
        typeArray.recycle() // 用完记得回收
        // 关闭嵌套滑动
        setNestedScrollingEnabled(false)
    }


    fun generateGridLayoutManager(context: Context, spanCount: Int) {
        // Goes through the overridden setLayoutManager, so the grid also gets recycle-on-detach,
        // since GridLayoutManager extends LinearLayoutManager.
        setLayoutManager(GridLayoutManager(context, spanCount))
        val animator = DefaultItemAnimator()
        //关闭Change动画
        animator.supportsChangeAnimations = false
        // With change animations off, notifyItemChanged rebinds the item in place instead of
        // cross-fading an old and a new view.
        itemAnimator = animator
    }

    fun generateLinearLayoutManager(context: Context, orientation: Int) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = orientation
        layoutManager = linearLayoutManager
        val animator = DefaultItemAnimator()
        //关闭Change动画
        animator.supportsChangeAnimations = false
        itemAnimator = animator
    }

    /**
     * Managers set later from code also pass through here, not only those built from XML.
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        if (layout is LinearLayoutManager) {
            // Makes the manager recycle its child views into the recycled pool when it is detached
            // from the RecyclerView.
            layout.setRecycleChildrenOnDetach(true)
        }
    }
}
