/*
 * Home search bar. The init block sets its own search background and a minimum height of dp_36 in
 * pixels, then inflates its children into itself.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.github.seldedor.view.DimenUtils
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R

class HomeSearchView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.shape_home_search_bg)
        setMinimumHeight(DimenUtils.getPixelSize(resources, R.dimen.dp_36))
        inflater(R.layout.view_home_search, this)
    }

}
