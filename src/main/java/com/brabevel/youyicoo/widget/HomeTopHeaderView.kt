/*
 * Home header whose openVip button runs openVipClick on tap, and whose label isViper switches
 * between the VIP title and the open-VIP prompt.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.getString
import kotlinx.android.synthetic.main.view_home_top_header.view.*

class HomeTopHeaderView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var openVipClick: (() -> Unit)? = null

    // The initializer writes the backing field without running the setter, so openVip is not
    // touched before init inflates it.
    var isViper: Boolean = false
        set(value) {
            field = value
            if (value) {
                openVip.text = getString(R.string.vip_title)
            } else {
                openVip.text = getString(R.string.open_vip)
            }
        }

    init {
        inflater(R.layout.view_home_top_header, this)
        openVip.setOnClickListener {
            openVipClick?.invoke()
        }
    }
}
