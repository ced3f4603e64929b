/*
 * Wraps a NoScrollWebView article body with a "shadow" overlay, a purchase or expand button, a
 * like button and an attachment link, and reports taps to the caller through three callback
 * properties. updatePurchaseView picks the article mode that later purchase taps report, and the
 * shadowMode setter only acts while that mode is MODE_EXPAND. While shadow mode is on, onMeasure
 * cuts the container height to 30% of the web view's full height, at least dp_100, and onLayout
 * pins the shadow to the bottom edge. The like and attachment views stay hidden until shadow mode
 * is turned off.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.github.seldedor.view.color
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.dip
import com.brabevel.youyicoo.ext.drawable
import kotlin.jvm.JvmOverloads

class RichWebViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Mode codes passed as the second argument of purchaseClick; MODE_EXPAND is also the starting
     * mode and the only one in which shadowMode can change.
     */
    companion object {
        const val MODE_VIP = 1
        const val MODE_PAID = 2
        const val MODE_EXPAND = 3
    }

    /**
     * Called with this container and the current articleMode when the shadow or the purchase
     * button is tapped.
     */
    var purchaseClick: ((RichWebViewContainer, Int) -> Unit)? = null
    var viewAttachmentClick: (() -> Unit)? = null
    var praisedClick: (() -> Unit)? = null
    /**
     * Set only by updatePurchaseView; read by onClick and by the shadowMode setter.
     */
    private var articleMode: Int = MODE_EXPAND

    var shadowMode = true
        set(value) {
            // Once updatePurchaseView has chosen MODE_VIP or MODE_PAID, assignments are ignored
            // and the field and views keep their previous state.
            if (articleMode != MODE_EXPAND) {
                return
            }
            field = value
            if (value) {
                findViewById<LinearLayout>(R.id.shadow)!!.setGone(false)
                findViewById<TextView>(R.id.tvLike)!!.setGone(true)
                findViewById<TextView>(R.id.tvLikeTips)!!.setGone(true)
                findViewById<TextView>(R.id.viewAttachment)!!.setGone(true)
            } else {
                findViewById<LinearLayout>(R.id.shadow)!!.setGone(true)
                // Turning shadow off reveals the like views only if showLikes is set, and the
                // attachment link only if hasAttachment is set; those two setters apply the same
                // shadowMode check themselves.
                if (showLikes) {
                    findViewById<TextView>(R.id.tvLike)!!.setGone(false)
                    findViewById<TextView>(R.id.tvLikeTips)!!.setGone(false)
                }
                if (hasAttachment) {
                    findViewById<TextView>(R.id.viewAttachment)!!.setGone(false)
                }
            }
            postInvalidate()
        }

    var showLikes = true
        set(value) {
            field = value
            // Visible only when shadow mode is off and likes are wanted, e.g. with shadowMode true
            // both stay hidden whatever value is.
            findViewById<TextView>(R.id.tvLike)!!.setGone(shadowMode || !value)
            findViewById<TextView>(R.id.tvLikeTips)!!.setGone(shadowMode || !value)
        }

    var hasAttachment = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.viewAttachment)!!.setGone(shadowMode || !value)
        }

    /**
     * Swaps both the background and the top compound drawable of the like button between the
     * praised and unpraised resources.
     */
    var isLike: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<TextView>(R.id.tvLike)!!.setBackgroundResource(R.drawable.ic_praised_bg)
                findViewById<TextView>(R.id.tvLike)!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    context.drawable(R.drawable.ic_praised_h),
                    null,
                    null
                )
            } else {
                findViewById<TextView>(R.id.tvLike)!!.setBackgroundResource(R.drawable.ic_un_praised)
                findViewById<TextView>(R.id.tvLike)!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    context.drawable(R.drawable.ic_un_praise_h),
                    null,
                    null
                )
            }
        }

    var likeCount: Int = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvLike)!!.text = value.toString()
        }

    /**
     * Inflates the layout into this FrameLayout and routes taps on the four interactive children
     * to onClick; every later findViewById call with !! depends on these ids being in that layout.
     */
    init {
        inflater(R.layout.view_rich_web_view_contaienr, this)
        findViewById<LinearLayout>(R.id.shadow)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.purchaseArticle)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.viewAttachment)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvLike)!!.setOnClickListener(this)
    }

    /**
     * vip takes precedence over paid: vip true and paid true gives the VIP label and MODE_VIP. The
     * paid label is formatted with price.toString(), so 9.9 appears as "9.9". The fallback shows
     * the expand-all label with no background and sets MODE_EXPAND. The button is made visible in
     * all three branches.
     */
    fun updatePurchaseView(vip: Boolean, paid: Boolean, price: Double) {
        if (vip) {
            findViewById<TextView>(R.id.purchaseArticle)!!.setText(R.string.purchase_vip_article_view_all)
            findViewById<TextView>(R.id.purchaseArticle)!!.setGone(false)
            findViewById<TextView>(R.id.purchaseArticle)!!.setTextColor(context.color(R.color.color_white))
            findViewById<TextView>(R.id.purchaseArticle)!!.setBackgroundResource(R.drawable.shape_meeting_status_bg)
            articleMode = MODE_VIP
        } else if (paid) {
            findViewById<TextView>(R.id.purchaseArticle)!!.text =
                    resources.getString(R.string.purchase_article_view_all, price.toString())
            findViewById<TextView>(R.id.purchaseArticle)!!.setGone(false)
            findViewById<TextView>(R.id.purchaseArticle)!!.setTextColor(context.color(R.color.color_white))
            findViewById<TextView>(R.id.purchaseArticle)!!.setBackgroundResource(R.drawable.shape_meeting_status_bg)
            articleMode = MODE_PAID
        } else {
            findViewById<TextView>(R.id.purchaseArticle)!!.setGone(false)
            findViewById<TextView>(R.id.purchaseArticle)!!.text = resources.getString(R.string.expand_all)
            findViewById<TextView>(R.id.purchaseArticle)!!.background = null
            findViewById<TextView>(R.id.purchaseArticle)!!.setTextColor(Color.parseColor("#FF9A9797"))
            articleMode = MODE_EXPAND
        }
    }

    override fun onClick(v: View) {
        // The shadow and the purchase button share one action, so tapping either reports the
        // current mode.
        if (v == findViewById<LinearLayout>(R.id.shadow) || v == findViewById<TextView>(R.id.purchaseArticle)) {
            purchaseClick?.invoke(this, articleMode)
        } else if (v == findViewById<TextView>(R.id.viewAttachment)) {
            viewAttachmentClick?.invoke()
        } else if (v == findViewById<TextView>(R.id.tvLike)) {
            praisedClick?.invoke()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Overrides where FrameLayout placed the shadow so its bottom sits on this view's bottom
        // edge, e.g. a 300px container with a 120px shadow lays it out from 180 to 300 across the
        // full width.
        findViewById<LinearLayout>(R.id.shadow)!!.layout(
            0,
            measuredHeight - findViewById<LinearLayout>(R.id.shadow)!!.measuredHeight,
            measuredWidth,
            measuredHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measuring the web view with an UNSPECIFIED height makes its measuredHeight reflect the
        // full content height rather than the space offered by the parent.
        val measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        measureChild(findViewById<NoScrollWebView>(R.id.webView), widthMeasureSpec, measureSpec)
        // In shadow mode only 30% of the content is shown, but at least dp_100
        if (shadowMode && findViewById<NoScrollWebView>(R.id.webView)!!.measuredHeight > 0) {
            // Example: content 1000px tall gives 300px; content 200px tall gives 60px, which is
            // raised to dp_100. When the web view measures 0, the size from super.onMeasure is
            // kept.
            var height = (findViewById<NoScrollWebView>(R.id.webView)!!.measuredHeight * 0.3).toInt()
            height = if (height < resources.dip(R.dimen.dp_100)) {
                resources.dip(R.dimen.dp_100)
            } else {
                height
            }
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        }
    }

    /**
     * Hands the content to the web view, then postInvalidate requests a redraw, which may be
     * called from any thread.
     */
    fun setContent(content: String) {
        findViewById<NoScrollWebView>(R.id.webView)!!.setContent(content)
        postInvalidate()
    }

}
