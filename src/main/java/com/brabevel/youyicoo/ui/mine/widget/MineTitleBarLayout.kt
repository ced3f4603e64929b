/*
 * A title bar that inflates its own layout into a RelativeLayout, forwards taps on the setting and
 * message icons to optional callbacks, and shows or hides a flag on each icon. Callers assign
 * settingClick and messageClick after construction, and taps before that do nothing. Its height is
 * forced to a fixed dimension unless the parent asks for an exact one.
 */
package com.brabevel.youyicoo.ui.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.dip
import kotlinx.android.synthetic.main.layout_mine_title_bar.view.*
import kotlin.jvm.JvmOverloads

class MineTitleBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Read at tap time rather than at listener setup, so it can be set or replaced at any point
     * after construction.
     */
    var settingClick: (() -> Unit)? = null
    var messageClick: (() -> Unit)? = null

    init {
        inflater(R.layout.layout_mine_title_bar, this)

        ivSetting.setOnClickListener { settingClick?.invoke() }
        ivMessage.setOnClickListener { messageClick?.invoke() }
        
    }


    fun showMessageTips(isVisible: Boolean) {
        ivMessageFlags.setGone(!isVisible)
    }

    fun showSettingTips(isVisible: Boolean) {
        ivSettingFlags.setGone(!isVisible)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 高度未指定为精确值时，固定为 dp_36
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        // The first pass has already measured the children; only for AT_MOST or UNSPECIFIED
        // heights is a second pass run with an exact spec, so the final measured height is the
        // fixed one.
        if (specMode != MeasureSpec.EXACTLY) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(resources.dip(R.dimen.dp_36), MeasureSpec.EXACTLY)
            )
        }
    }

}
