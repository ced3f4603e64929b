/*
 * Immutable style settings for drawing a tab in its selected and unselected states.
 */
package com.brabevel.youyicoo.widget

import android.support.annotation.ColorInt

/**
 * Color fields take resolved color ints, not resource ids; both paddings default to zero.
 */
data class UekTabItemParams(@ColorInt val selectTabTextColor: Int, @ColorInt val unSelectTabTextColor: Int,
                            val selectTabTextSize: Float, val unSelectTabTextSize: Float,
                            val selectTabTextStyleType: Int, val unSelectTabTextStyleType: Int,
                            val tabPaddingStart: Int = 0, val tabPaddingEnd: Int = 0) {
}
