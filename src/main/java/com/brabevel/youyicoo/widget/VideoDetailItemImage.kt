/*
 * A vertical LinearLayout with a bold, single-line, ellipsized label on top, taken from the
 * itemLabel attribute, followed by one full-width, center-cropped image for each URL passed to
 * setImages. Images are only ever appended below the label.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.seldedor.view.sp
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.dip
import com.brabevel.youyicoo.ext.loadUrl

class VideoDetailItemImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    /**
     * The setter writes straight into label, so it works only after addText has created it.
     */
    var labelText: String = ""
        set(value) {
            field = value
            label.text = value
        }

    private lateinit var label: TextView

    init {
        orientation = VERTICAL
        // Must run before labelText is assigned, because the setter writes to the lateinit label.
        addText()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoDetailItemImage)
        // A missing attribute gives an empty label.
        labelText = typedArray.getString(R.styleable.VideoDetailItemImage_itemLabel) ?: ""
        typedArray.recycle()
    }

    private fun addText() {
        label = TextView(context)
        label.setTextSize(context.sp(R.dimen.sp_16))
        label.setTypeface(Typeface.DEFAULT_BOLD)
        label.setTextColor(Color.parseColor("#FF111111"))
        label.maxLines = 1
        label.ellipsize = TextUtils.TruncateAt.END
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        label.layoutParams = layoutParams
        addView(label)
    }

    /**
     * Each image fills the width and takes its height from the dp_192 resource.
     */
    private fun createImage(url: String) {
        val item = ImageView(context)
        val dip = resources.dip(R.dimen.dp_192)
        item.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dip)
        item.scaleType = ImageView.ScaleType.CENTER_CROP
        item.loadUrl(url)
        addView(item)
    }

    /**
     * Appends without clearing, so a second call adds its images below the first set.
     */
    fun setImages(urls: List<String>) {
        urls.forEach {
            createImage(it)
        }
        postInvalidate()
    }
}
