/*
 * Fills a compact reply row from a Comments item: content, author nickname and hospital, plus the
 * reply target when replyId is nonzero.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.Comments
import kotlinx.android.synthetic.main.layout_reply_to.view.*

class CommentReplyToLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(
        context,
        attrs,
        defStyleAttr
) {
    init {
        // The synthetic view references used in setCommentReply come from this inflated layout.
        inflater(R.layout.layout_reply_to, this)
    }

    fun setCommentReply(comments: Comments) {
        replyToContent.text = comments.commentContent
        replyNickName.text = comments.commentUserNickname
        replyHospital.text = comments.commentHospital
        val showReplyTo = comments.replyId != 0
        replyTo.setGone(!showReplyTo)
        replyToName.setGone(!showReplyTo)
        replyToHospital.setGone(!showReplyTo)
        // Target texts are written only when shown; hidden views keep whatever text an earlier
        // bind left.
        if (showReplyTo) {
            replyToName.text = comments.replyUserNickname
            replyToHospital.text = comments.replyHospital
        }
    }

}
