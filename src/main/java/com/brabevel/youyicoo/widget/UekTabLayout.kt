/*
 * A LinearLayout that wraps an inflated TabLayout, styles it from XML attributes, and keeps its
 * tabs in step with a RecyclerView or a ViewPager. setData builds one tab per ItemData, in list
 * order, so a tab's position is also its index in dataList. When the user picks a tab,
 * onTabSelected calls selectedListener, which maps the item to a list position and calls
 * moveToPosition to scroll there. When the list comes to rest, the scroll listener maps the first
 * visible item back to an ItemData, and selectTabs highlights the matching tab without selecting
 * it in the TabLayout. The isScrolled flag stops a scroll started by a tab tap from feeding back
 * into the tabs, and setupWithRecyclerView must run before any tab tap reaches moveToPosition,
 * because recyclerView and linearLayoutManager are lateinit.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.graphics.Color
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import com.github.seldedor.view.color
import com.github.seldedor.view.inflater
import com.github.seldedor.view.sp
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.ext.getTextSize

class UekTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr),
    TabLayout.OnTabSelectedListener {
    /**
     * Null until setData; tab i shows element i.
     */
    private var dataList: List<ItemData>? = null
    /**
     * -1 means no tab has been recorded yet; while it is -1, onTabSelected skips the listener, so
     * the first selection does not scroll the list.
     */
    private var selectedPosition = -1
    private var selectedListener: ((ItemData) -> Unit)? = null
    private var tabMode = TabLayout.MODE_SCROLLABLE
    private var tabGravity = TabLayout.GRAVITY_CENTER
    private var tabIndicatorFullWidth = true
    private var showIndicator = true
    private var indicatorColor = Color.BLUE
    /**
     * Built once in parserParams and handed to createTab for every tab.
     */
    private lateinit var tabItemParams: UekTabItemParams

    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set together with toPosition when moveToPosition has to finish its scroll in a second step,
     * on the next idle state.
     */
    private var shouldScroll: Boolean = false
    private var toPosition: Int = -1
    /**
     * False right after a tab tap, so the following idle state does not re-pick a tab from the
     * scroll position.
     */
    private var isScrolled = true

    init {
        // Runs first because the indicator, mode and gravity fields read below are filled from the
        // attributes.
        parserParams(context, attrs)
        inflater(R.layout.layout_uek_tab_layout_container, this)
        val tabLayout = findViewById<TabLayout>(R.id.internalTabLayout)!!
        // The indicator is hidden by giving it zero height rather than by removing it.
        if (!showIndicator) {
            tabLayout.setSelectedTabIndicatorHeight(0)
        } else {
            tabLayout.setSelectedTabIndicatorColor(indicatorColor)
        }
        tabLayout.setTabMode(tabMode)
        tabLayout.setTabGravity(tabGravity)
        tabLayout.setTabIndicatorFullWidth(tabIndicatorFullWidth)
        tabLayout.addOnTabSelectedListener(this)
    }


    /**
     * Aligns the item to the top of a vertical list. Example with items 3..8 visible: index 2
     * smooth-scrolls up; index 5 uses child 5-3=2 and scrolls by its top offset; index 12
     * smooth-scrolls only until the item appears at the bottom, so the target is stored and the
     * scroll listener calls this again at idle, when the middle branch aligns it.
     */
    private fun moveToPosition(itemIndex: Int) {
        // 第一个可见位
        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisible = linearLayoutManager.findLastVisibleItemPosition()

        if (itemIndex <= firstVisible) {
            recyclerView.smoothScrollToPosition(itemIndex)
        } else if (itemIndex <= lastVisible) {
            val top = recyclerView.getChildAt(itemIndex - firstVisible)
                .top
            recyclerView.scrollBy(0, top)
        } else {
            recyclerView.smoothScrollToPosition(itemIndex)
            shouldScroll = true
            toPosition = itemIndex
        }
    }

    /**
     * Every value falls back in a chain: the selected color falls back to the normal color, which
     * falls back to black; the selected size falls back to the normal size, which falls back to
     * sp_15; the selected style falls back to the normal style, which falls back to
     * TEXT_STYLE_TYPE_NORMAL. Padding defaults to 0.
     */
    private fun parserParams(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UekTabLayout)
        tabMode = typedArray.getInt(R.styleable.UekTabLayout_uekTabMode, tabMode)
        tabGravity = typedArray.getInt(R.styleable.UekTabLayout_uekTabGravity, tabGravity)
        tabIndicatorFullWidth =
            typedArray.getBoolean(R.styleable.UekTabLayout_uekTabIndicatorFullWidth, tabIndicatorFullWidth)
        showIndicator = typedArray.getBoolean(R.styleable.UekTabLayout_uekTabShowIndicator, showIndicator)
        // Falls back to Color.BLUE directly, not to the field's current value.
        indicatorColor = typedArray.getColor(R.styleable.UekTabLayout_uekTabIndicatorColor, Color.BLUE)
        val defaultColor = context.color(R.color.black)
        val normalTabColor = typedArray.getColor(R.styleable.UekTabLayout_uekTabNormalColor, defaultColor)
        val selectedTabColor = typedArray.getColor(R.styleable.UekTabLayout_uekTabSelectedColor, normalTabColor)
        var normalTabTextSize = context.sp(R.dimen.sp_15)
        normalTabTextSize = typedArray.getTextSize(R.styleable.UekTabLayout_uekTabNormalTextSize, normalTabTextSize)
        val selectedTabTextSize = typedArray.getTextSize(R.styleable.UekTabLayout_uekTabSelectedTextSize, normalTabTextSize)
        val normalStyle = typedArray.getInt(R.styleable.UekTabLayout_uekTabNormalStyle, TEXT_STYLE_TYPE_NORMAL)
        val selectedTabStyle = typedArray.getInt(R.styleable.UekTabLayout_uekTabSelectedStyle, normalStyle)
        val horizontalPadding = typedArray.getDimensionPixelSize(R.styleable.UekTabLayout_uekTabPaddingHorizontal, 0)
        val verticalPadding = typedArray.getDimensionPixelSize(R.styleable.UekTabLayout_uekTabPaddingVertical, 0)
        tabItemParams = UekTabItemParams(
            selectedTabColor,
            normalTabColor,
            selectedTabTextSize,
            normalTabTextSize,
            selectedTabStyle,
            normalStyle,
            horizontalPadding,
            verticalPadding
        )
        typedArray.recycle()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        Log.d("UekTabLayout", "onTabReselected")
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        Log.d("UekTabLayout", "onTabSelected")
        updateStatus(tab, true)
        // Clears the flag before the listener scrolls the list, so the idle state that scroll
        // produces is ignored once.
        isScrolled = false
        if (selectedPosition != -1 && dataList != null) {
            // tab.position indexes dataList directly, because setData adds the tabs in list order.
            selectedListener?.invoke(dataList!![tab.position])
        }
        val tabLayout = findViewById<TabLayout>(R.id.internalTabLayout)!!
        selectedPosition = tabLayout.selectedTabPosition
    }

    /**
     * Also resets the tab at selectedPosition, because selectTabs can highlight a tab that the
     * TabLayout never selected, and this callback only reports the TabLayout's own selection.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        Log.d("UekTabLayout", "onTabUnSelected")
        updateStatus(tab, false)
        if (selectedPosition != -1) {
            findViewById<TabLayout>(R.id.internalTabLayout)!!.getTabAt(selectedPosition)
                ?.apply {
                    updateStatus(this, false)
                }
        }
    }

    /**
     * Finds the first item with the same itemDataName and returns if there is none or it is
     * already current. For example, with selectedPosition 1 and a match at 4, tab 1 is reset, the
     * indicator moves to 4, tab 4 is styled, and selectedPosition becomes 4. No TabLayout
     * selection happens, so onTabSelected and the listener stay silent.
     */
    fun selectTabs(typeBlock: ItemData) {
        var position = -1
        dataList?.apply {
            position = indexOfFirst { it.itemDataName == typeBlock.itemDataName }
        }
        if (position == -1 || selectedPosition == position) return
        if (selectedPosition != -1) {
            findViewById<TabLayout>(R.id.internalTabLayout)!!.getTabAt(selectedPosition)
                ?.apply {
                    updateStatus(this, false)
                }
        }
        // Moves only the indicator and the strip's scroll position; the TabLayout's selected tab
        // stays the same.
        findViewById<TabLayout>(R.id.internalTabLayout)!!.setScrollPosition(position, 0f, false)
        findViewById<TabLayout>(R.id.internalTabLayout)!!.getTabAt(position)?.apply {
            updateStatus(this, true)
        }
        selectedPosition = position
    }

    /**
     * Replaces every existing tab and keeps the list reference for later lookups.
     */
    fun setData(dataList: List<ItemData>) {
        this.dataList = dataList
        findViewById<TabLayout>(R.id.internalTabLayout)!!.removeAllTabs()
        dataList.forEach {
            findViewById<TabLayout>(R.id.internalTabLayout)!!.run {
                createTab(this, it.itemDataName, tabItemParams)
            }.apply {
                findViewById<TabLayout>(R.id.internalTabLayout)!!.addTab(this)
            }
        }

        requestLayout()
    }

    /**
     * findPosition maps an item to an adapter position, and findBlock maps a position back to an
     * item; either may return null to do nothing.
     */
    fun setupWithRecyclerView(
        recyclerView: RecyclerView,
        findPosition: ((ItemData) -> Int?),
        findBlock: (Int) -> ItemData?
    ) {
        this.recyclerView = recyclerView
        // The RecyclerView is stored before this check, but the manager field is only set once the
        // check passes.
        if (recyclerView.layoutManager !is LinearLayoutManager) throw IllegalArgumentException("$recyclerView's manager must be LinearLayoutManager")

        linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when scrolling stops, not on every frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // This is the second step of a scroll that moveToPosition started toward an item
                // below the visible range.
                if (shouldScroll && toPosition != -1) {
                    shouldScroll = false
                    moveToPosition(toPosition)
                }

                if (isScrolled) {
                    var firstVisiblePosition =
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    // Falls back to a partly visible item when none is fully visible, for example
                    // when one item is taller than the list.
                    if (firstVisiblePosition == -1) {
                        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                    }

                    if (firstVisiblePosition == -1) return
                    findBlock(firstVisiblePosition)?.let { selectTabs(it) }
                }
                // Reset on every idle state, so later scrolls by the user update the tab again.
                isScrolled = true
            }
        })

        selectedListener = {
            findPosition(it)?.let { position -> moveToPosition(position) }
        }
    }

    /**
     * TabLayout.setupWithViewPager fills the tabs from the pager; setData, run 20 ms later,
     * removes those tabs and rebuilds them from dataList.
     */
    fun setupWithViewPager(viewPager: ViewPager?, dataList: List<ItemData>) {
        findViewById<TabLayout>(R.id.internalTabLayout)!!.setupWithViewPager(viewPager)
        findViewById<TabLayout>(R.id.internalTabLayout)!!.postDelayed({
            setData(dataList)
        }, 20)
    }
}
