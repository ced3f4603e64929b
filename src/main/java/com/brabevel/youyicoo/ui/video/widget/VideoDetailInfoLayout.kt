/*
 * Inflates layout_video_detail_info into this LinearLayout during construction, attaching its
 * views as direct children; the class adds no behavior of its own.
 */
package com.brabevel.youyicoo.ui.video.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R

class VideoDetailInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        context.inflater(R.layout.layout_video_detail_info,this,true)
    }
}
