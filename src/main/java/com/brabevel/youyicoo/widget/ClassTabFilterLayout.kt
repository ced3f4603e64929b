/*
 * Shows a label followed by a row of tabs built from a list of IClassifies, and reveals a more
 * button when the tabs do not fit beside the label. Assigning classifies rebuilds the tabs and
 * clears isOnce, so the next onLayout pass measures again. isInitSelect lets selectedListener tell
 * the first selection after a rebuild or reset apart from later choices. Tab positions equal list
 * indices, which selectClass, onTabSelected and setSelect rely on.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.graphics.Color
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.github.seldedor.view.getGone
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.github.seldedor.view.sp
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.AllClassifies
import com.brabevel.youyicoo.data.protocol.IClassifies
import kotlinx.android.synthetic.main.layout_home_tab_layout.view.*

/**
 * 分区
 * 根据tab 宽度计算是否显示更多
 */
class ClassTabFilterLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
        context,
        attrs,
        defStyleAttr
), TabLayout.OnTabSelectedListener {
    var className
        get() = categoryLabel.text.toString()
        set(value) {
            categoryLabel.text = value
        }

    // The list itself is changed: with showAll on, an AllClassifies entry is inserted at index 0
    // before tabs are built, so tab i always shows element i.
    var classifies: MutableList<IClassifies>? = null
        set(value) {
            isInitSelect = true
            field = value
            categoryTabLayout.removeAllTabs()
            isOnce = false
            if (showAll) {
                field?.add(0, AllClassifies())
            }
            field?.forEach {
                createTab(it)
            }
            categoryTabLayout.getTabAt(0)?.select()
            requestLayout()
        }
    var moreClick: (() -> Unit)? = null
    // Null only while no list is set.
    val selectClass: IClassifies?
        get() {
            return classifies?.run {
                val position = categoryTabLayout.selectedTabPosition
                return@run this[position]
            }
        }

    private var showAll = false
    var selectedListener: ((classifies: IClassifies, isInit: Boolean) -> Unit)? = null

    // Chooses the selected style: 1 sets text color and a background drawable, 2 (the default)
    // only the text color, and any other value leaves the tab unstyled.
    private val selectType: Int

    init {

        gravity = Gravity.CENTER_VERTICAL
        inflater(R.layout.layout_home_tab_layout, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ClassTabFilterLayout)
        className = array.getString(R.styleable.ClassTabFilterLayout_filterClassName) ?: ""
        selectType = array.getInt(R.styleable.ClassTabFilterLayout_filterSelectType, 2)
        showAll = array.getBoolean(R.styleable.ClassTabFilterLayout_filterShowAll, false)
        array.recycle()
        categoryTabLayout.addOnTabSelectedListener(this)
        categoryMore.setOnClickListener {
            moreClick?.invoke()
        }
    }

    private var isOnce = false
    private var isInitSelect = true
    // Each tab gets a custom TextView tagged with the item id; onTabSelected and onTabUnselected
    // cast customView back to TextView, so every tab must be made here.
    private fun createTab(block: IClassifies) {
        val tab = categoryTabLayout.newTab()
        val createTextView = createTextView(block.name).apply {
            tag = block.id
        }
        tab.customView = createTextView
        categoryTabLayout.addTab(tab)
    }

    private fun createTextView(labelName: String): TextView {
        val home_category = TextView(context)
        home_category.text = labelName
        home_category.textSize = context.sp(R.dimen.sp_14).toFloat()
        home_category.maxLines = 1
        home_category.ellipsize = TextUtils.TruncateAt.END
        home_category.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        }
        home_category.setTextColor(Color.parseColor("#6B6B6B"))
        return home_category
    }

    // The fit check runs once per list. Tab widths are summed from the left until they pass the
    // space left after the label. With a width of 400, a label of 100 and tabs of 120 each, the
    // sums 120, 240 and 360 cross 300 at the third tab, so more is shown and the loop stops. A
    // list holding only the all entry never shows more.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (isOnce) {
            return
        }
        isOnce = true
        categoryMore.setGone(true)
        var tempVisibleWidth = 0
        var loop = true
        var index = 0
        while (loop && index < categoryTabLayout.tabCount) {
            tempVisibleWidth += categoryTabLayout.getTabAt(index)?.customView?.measuredWidth ?: 0
            if (tempVisibleWidth > measuredWidth - categoryLabel.measuredWidth) {
                loop = false
                //更多
                categoryMore.setGone(false)
            }
            index++
        }
        if (!categoryMore.getGone() && classifies?.size == 1 && classifies!![0] is AllClassifies) {
            categoryMore.setGone(true)
        }
        postInvalidate()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val view = tab.customView as TextView
        when (selectType) {
            1 -> {
                view.setTextColor(Color.parseColor("#FFFFFF"))
                view.setBackgroundResource(R.drawable.shape_tab_selected_bg)
            }
            2 -> {
                view.setTextColor(Color.parseColor("#0E6EB8"))
            }
        }
        // isInitSelect is passed, then cleared, so later selections report false until classifies
        // is set again or reset moves the tab.
        classifies?.apply {
            selectedListener?.invoke(this[categoryTabLayout.selectedTabPosition], isInitSelect)
            isInitSelect = false
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val view = tab.customView as TextView
        view.setTextColor(Color.parseColor("#6B6B6B"))
        view.background = null
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    // The flag is raised only when the selection will move; selecting the tab already selected
    // goes to onTabReselected, which does nothing, and would leave the flag set for the next user
    // choice.
    fun reset() {
        if (categoryTabLayout.tabCount > 0) {
            if (categoryTabLayout.selectedTabPosition != 0) {
                isInitSelect = true
            }
            categoryTabLayout.getTabAt(0)?.select()
        }
    }

    // Matches by equals; an item not in the list or already selected is ignored, so no listener
    // call happens.
    fun setSelect(classifies: IClassifies) {
        val indexOf = this.classifies?.indexOf(classifies) ?: -1
        if (indexOf != -1 && categoryTabLayout.selectedTabPosition != indexOf) {
            categoryTabLayout.getTabAt(indexOf)?.select()
        }
    }
    // Replaces any previous moreClick. The dialog gets the label text, current selection and list,
    // and the item it returns is selected through setSelect; nothing happens while classifies is
    // null.
    fun withClassFilterDialog(fragmentManager: FragmentManager?){
        moreClick =  {
            classifies?.apply {
                createMoreClassFilterDialog(fragmentManager, className, selectClass, this) {
                    setSelect(it)
                }
            }

        }
    }
}
