/*
 * Shows one video slot as a cover image, a live player or a paid-preview prompt, switched by the
 * `status` property. Each status value maps to one `switchTo…` method that sets the visibility of
 * the player view, the cover, the play button, the tip texts and the two purchase buttons
 * together. `updateChargeStatus` only fills in tip and button texts, so callers set `status`
 * separately to show them. Clicks on the back, play and both purchase buttons are forwarded to
 * optional lambdas.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.github.seldedor.view.gone
import com.github.seldedor.view.inflater
import com.github.seldedor.view.invisible
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.Purchase
import com.brabevel.youyicoo.ext.dip
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.module.aliplayer.widget.AliyunVodPlayerView
import kotlinx.android.synthetic.main.layout_video_player_container.view.*

class VideoPlayerContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // Values for `status`; any other int is stored but leaves every view as it was.
    companion object {
        const val NORMAL = 0
        const val PLAYER_STATUS = 1
        const val PLAYER_PREVIEW_STATUS = 2
        const val PLAYER_PREVIEW_FINIS_STATUS = 3
        const val EMPTY_STATUS = 4
    }


    // Looked up on each access, and throws if the inflated layout lacks this id.
    val videoPlayerView: AliyunVodPlayerView
        get() = findViewById<AliyunVodPlayerView>(R.id.internalVideoPlayerView)!!

    val backBtn: ImageView
        get() = findViewById<ImageView>(R.id.iconBack)!!

    var playClick : (()->Unit)? = null

    var purchaseClick : (()->Unit)? = null

    var onBackClick : (()->Unit)? = null

    // The initializer writes the backing field without running the setter, which is why `init`
    // assigns `NORMAL` again to apply the cover layout.
    var status = NORMAL
    set(value) {
        field = value
        when (value) {
            NORMAL -> {
                switchToCover()
            }
            PLAYER_STATUS -> {
                switchToPlay()
            }
            PLAYER_PREVIEW_STATUS -> {
                switchToPreviewTips()
            }
            PLAYER_PREVIEW_FINIS_STATUS -> {
                switchToPreviewFinishTips()
            }
            EMPTY_STATUS -> {
                switchToEmpty()
            }
        }
    }

    // Inflation must come first, because the setter's switch methods touch the inflated child
    // views.
    init {
        inflater(R.layout.layout_video_player_container, this)
        status = NORMAL
        iconBack.setOnClickListener(this)
        play.setOnClickListener(this)
        purchaseVideo.setOnClickListener(this)
        purchaseFinishVideo.setOnClickListener(this)

    }

    // Uses `Double.toString`, so 9.9 shows as "9.9" and 10.0 as "10.0", in both purchase buttons.
    private fun setVideoPrice(videoPrice: Double) {
        purchaseVideo.text = resources.getString(R.string.purchase_video_price, videoPrice.toString())
        purchaseFinishVideo.text = resources.getString(R.string.purchase_video_price, videoPrice.toString())

    }

    // Cover image with the play button, and no preview tips or purchase buttons.
    private fun switchToCover() {
        videoPlayerView.gone = true
        videoCover.gone = false
        coverContainer.invisible = false
        play.gone = false
        previewTips.gone = true
        purchaseVideo.gone = true
        purchaseFinishVideo.gone = true
        previewFinishTips.gone = true

    }
    // Cover image only: the cover container and the play button are hidden as well.
    private fun switchToEmpty() {
        videoPlayerView.gone = true
        videoCover.gone = false
        coverContainer.invisible = true
        play.gone = true
        previewTips.gone = true
        purchaseVideo.gone = true
        previewFinishTips.gone = true
        purchaseFinishVideo.gone = true
    }

    // Only the player view stays visible.
    private fun switchToPlay() {
        videoPlayerView.gone = false
        videoCover.gone = true
        coverContainer.invisible = true
        play.gone = true
        previewTips.gone = true
        purchaseVideo.gone = true
        previewFinishTips.gone = true
        purchaseFinishVideo.gone = true
    }

    // After a preview ends: cover with the finish tip and its purchase button, and no play button.
    private fun switchToPreviewFinishTips() {
        videoPlayerView.gone = true
        videoCover.gone = false
        coverContainer.invisible = false
        play.gone = true
        previewTips.gone = true
        purchaseVideo.gone = true
        purchaseFinishVideo.gone = false
        previewFinishTips.gone = false
    }

    // Preview offer: cover, play button, preview tip and purchase button together.
    private fun switchToPreviewTips() {
        videoPlayerView.gone = true
        videoCover.gone = false
        coverContainer.invisible = false
        play.gone = false
        previewTips.gone = false
        purchaseVideo.gone = false
        purchaseFinishVideo.gone = true
        previewFinishTips.gone = true
    }

    // Both purchase buttons go to the same `purchaseClick`; if a lambda is null, the click does
    // nothing.
    override fun onClick(v: View) {
        when (v) {
            play -> {
                playClick?.invoke()
            }
            purchaseVideo -> {
                purchaseClick?.invoke()
            }
            purchaseFinishVideo -> {
                purchaseClick?.invoke()
            }
            iconBack -> {
                onBackClick?.invoke()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // An exact height from the parent is kept; AT_MOST or UNSPECIFIED fall through to a fixed
        // height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            return
        // Without an exact height, fall back to a fixed default height
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(resources.dip(R.dimen.dp_225),MeasureSpec.EXACTLY)
        setMeasuredDimension(widthMeasureSpec,newHeightMeasureSpec)
        // Measuring again passes the exact height on to the children.
        super.onMeasure(widthMeasureSpec,newHeightMeasureSpec)
    }

    fun setCoverUrl(url: String) {
        videoCover.loadUrl(url,R.drawable.ic_video_list_place_holder, R.drawable.ic_video_list_cover)

    }

    // A free purchase leaves the texts unchanged. A VIP purchase swaps all four texts to the VIP
    // prompts. Any other paid purchase only rewrites the two button texts with the price.
    fun updateChargeStatus(purchase: Purchase,price: Double) {
        if (!purchase.isFree()) {
            if (purchase.isVip()) {
                previewTips.text = getString(R.string.video_is_need_vip)
                purchaseVideo.text = getString(R.string.video_open_vip)
                previewFinishTips.text = getString(R.string.video_is_need_vip)
                purchaseFinishVideo.text = getString(R.string.video_open_vip)
            } else {
                setVideoPrice(price)
            }
        }
    }
}
