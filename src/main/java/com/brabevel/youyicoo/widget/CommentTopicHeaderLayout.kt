/*
 * Displays one comment's header. The init block routes taps on the praise icon to onPraiseClick.
 * setAvatar fills the portrait, text fields, expandable content and praise icon from one Comments
 * value. Between calls it keeps urlTag so the portrait is not reloaded needlessly.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.util.DateUtils
import kotlinx.android.synthetic.main.layout_comment_topic_header.view.*

class CommentTopicHeaderLayout
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var onPraiseClick: ((View) -> Unit)? = null

    // The property already yields a JVM setter with this name and signature, so this function
    // needs another JVM name.
    @JvmName("setOnPraiseClickAction")
    fun setOnPraiseClick(action: (View) -> Unit) {
        onPraiseClick = action
    }
    private var urlTag: Any? = null

    init {
        inflater(R.layout.layout_comment_topic_header, this)
        ivPraise.setOnClickListener {
            onPraiseClick?.invoke(it)
        }
    }

    fun setAvatar(comment: Comments) {
        val defaultAvatar = R.drawable.ic_default_profile
        // Reload only when there is no tag yet, or the tag is neither the new URL nor the default
        // drawable; e.g. a.png then b.png reloads, a.png twice skips.
        if (urlTag == null || (urlTag != comment.commentUserHeadImage && urlTag != defaultAvatar)) {
            if (comment.commentUserHeadImage.isNotEmpty()) {
                urlTag = comment.commentUserHeadImage
                civPortrait.loadUrl(comment.commentUserHeadImage, defaultAvatar, defaultAvatar)
            } else {
                urlTag = defaultAvatar
                civPortrait.setImageResource(R.drawable.ic_default_profile)
            }
        }
        tvNickName.text = comment.commentUserNickname
        tvHospital.text = comment.commentHospital
        tvTime.text = DateUtils.forDate(comment.addTime)
        expandTextView.setContent(comment.commentContent)
        if (comment.isLikes) {
            ivPraise.setImageResource(R.drawable.ic_commen_praised)
        } else {
            ivPraise.setImageResource(R.drawable.ic_comment_un_praised)
        }
    }
}
