/*
 * Inflates item_video_detail_text and shows the label and content strings from its attributes in
 * the R.id.label and R.id.content views. Each setter looks its view up again on every assignment.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R

class VideoDetailItemText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    var labelText: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.label)!!.text = value
        }

    /**
     * A property initializer sets the field without calling the setter, so this default reaches
     * the view only through the reassignment in init.
     */
    var contentText: String = "暂无内容"
        set(value) {
            field = value
            findViewById<TextView>(R.id.content)!!.text = value
        }

    init {
        // Inflates first, because the setters below call findViewById on the inflated children.
        inflater(R.layout.item_video_detail_text, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoDetailItemText)
        labelText = typedArray.getString(R.styleable.VideoDetailItemText_itemLabel) ?: labelText
        // When the attribute is absent, the current value is assigned again through the setter,
        // which pushes the default text into the view.
        contentText = typedArray.getString(R.styleable.VideoDetailItemText_itemContent) ?: contentText
        typedArray.recycle()
    }
}
