/*
 * Styles a single-line TextView for use as a tab's custom view. setParams must be called before
 * tabSelected is used, because the setter reads the lateinit params. setParams lays the view out
 * and then applies the unselected look.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.dip

class UekTabItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {


    private lateinit var params: UekTabItemParams

    var tabSelected: Boolean = false
        set(value) {
            field = value
            // Size, weight and color come from the selected or unselected params, and the sizes
            // are applied in sp. Any style value other than TEXT_STYLE_TYPE_BOLD gives the normal
            // typeface.
            if (value) {
                textSize = params.selectTabTextSize
                typeface = if (params.selectTabTextStyleType == TEXT_STYLE_TYPE_BOLD) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                setTextColor(params.selectTabTextColor)
            } else {
                textSize = params.unSelectTabTextSize
                typeface = if (params.unSelectTabTextStyleType == TEXT_STYLE_TYPE_BOLD) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                setTextColor(params.unSelectTabTextColor)
            }
        }


    private fun applyLayout() {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        // The tab padding values become horizontal margins, while the dp_5 dimension is set as
        // padding inside the text below.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = params.tabPaddingStart
            rightMargin = params.tabPaddingEnd
        }
        tabSelected = false
        val padding = context.resources.dip(R.dimen.dp_5)
        setPadding(padding, 0, padding, 0)
    }

    fun setParams(params: UekTabItemParams) {
        this.params = params
        applyLayout()
    }

}
