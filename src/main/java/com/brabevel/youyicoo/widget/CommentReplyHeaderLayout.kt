/*
 * Binds one Comments item into a header row: portrait, nickname, formatted time, hospital,
 * expandable content, praise state and an optional reply-to block. The portrait is reloaded only
 * when it changes, tracked in urlTag, and praise clicks are forwarded to onPraiseClick, set
 * directly or through setOnPraiseClick.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.util.DateUtils
import kotlinx.android.synthetic.main.layout_reply_header.view.*

class CommentReplyHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(
        context,
        attrs,
        defStyleAttr
) {

    init {
        inflater(R.layout.layout_reply_header, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommentReplyHeaderLayout)
        // Both are visible unless the attribute is false.
        ivPraise.setGone(!array.getBoolean(R.styleable.CommentReplyHeaderLayout_replyShowPraise, true))
        divider.setGone(!array.getBoolean(R.styleable.CommentReplyHeaderLayout_replyShowDivider, true))
        array.recycle()
        ivPraise.setOnClickListener {
            onPraiseClick?.invoke(Unit)
        }
    }

    fun setCommentReply(comments: Comments) {
        // urlTag holds the last loaded URL or the default drawable id. A rebind with the same URL
        // skips the load; a null tag on the first bind, or a different URL, loads again unless the
        // tag is the default drawable.
        if (urlTag == null || (urlTag != comments.commentUserHeadImage && urlTag != R.drawable.ic_default_profile)) {
            if (comments.commentUserHeadImage.isNotEmpty()) {
                civPortrait.loadUrl(comments.commentUserHeadImage, R.drawable.ic_default_profile, R.drawable.ic_default_profile)
                        .also {
                            urlTag = comments.commentUserHeadImage
                        }
            } else {
                civPortrait.setImageResource(R.drawable.ic_default_profile).also {
                    urlTag = R.drawable.ic_default_profile
                }
            }
        }
        tvNickName.text = comments.commentUserNickname
        tvTime.text = DateUtils.forDate(comments.addTime)
        tvHospital.text = comments.commentHospital
        expandTextView.setContent(comments.commentContent)
        replyToName.text = comments.replyUserNickname
        replyToHospital.text = comments.replyHospital
        if (comments.isLikes)
            ivPraise.setImageResource(R.drawable.ic_commen_praised)
        else
            ivPraise.setImageResource(R.drawable.ic_comment_un_praised)
        // A replyId of 0 means no reply target, so the reply-to label, name and hospital are
        // hidden.
        var showReplyTo = comments.replyId != 0
        replyTo.setGone(!showReplyTo)
        replyToName.setGone(!showReplyTo)
        replyToHospital.setGone(!showReplyTo)
    }

    var onPraiseClick: ((unit: Unit) -> Unit)? = null

    // The JVM name keeps this method apart from the generated setter of onPraiseClick, which has
    // the same signature.
    @JvmName("setOnPraiseClickAction")
    fun setOnPraiseClick(action: (unit: Unit) -> Unit) {
        onPraiseClick = action
    }
    private var urlTag: Any? = null

}
