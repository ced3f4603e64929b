/*
 * A horizontal bottom bar with comment, praise, share and download entries that hands text entry
 * to a BottomInputDialog. One BottomCommentBundle is the shared state. switchReplyStatus or
 * switchToTopicStatus set its reply fields, then showInputDialog copies the bar's text into it and
 * passes it to the dialog as arguments. The dialog's send callback writes the result back before
 * calling onSendClick. While the dialog shows, a keyboard listener on the parent resets the dialog
 * when the keyboard hides. Dismissing the dialog removes that listener, and clearStatus empties
 * the text, bundle and reply target.
 */
package com.brabevel.youyicoo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.github.seldedor.view.color
import com.github.seldedor.view.inflater
import com.github.seldedor.view.isTouchPointInView
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ext.dip
import com.brabevel.youyicoo.util.KeyboardVisibilityListener
import com.brabevel.youyicoo.util.addGlobalListener
import com.brabevel.youyicoo.util.logTagged
import com.brabevel.youyicoo.util.removeGlobalListener
import kotlinx.android.synthetic.main.layout_bottom_comment_text_send.view.*

/**
 * 点赞 分享 评论发布布局
 */
class BottomCommentTextSendLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var fragmentManager: FragmentManager? = null

    val commentBundle = BottomCommentBundle()

    // The setter updates the field, the bundle hint and the visible hint together; the dialog
    // reads its hint from the bundle.
    var hintText: String = commentBundle.hint
        set(value) {
            field = value
            commentBundle.hint = value
            (findViewById<TextView>(R.id.tvComment))!!.hint = value
        }

    private var globalListener: KeyboardVisibilityListener? = null

    private lateinit var inputDialog: BottomInputDialog

    var onShareClick: ((Unit) -> Unit)? = null

    var onSendClick: ((comment: String) -> Unit)? = null

    var onLikeClick: ((Unit) -> Unit)? = null

    var comments: Comments? = null

    // Only the setter restyles tvPraise, so the layout's own look stays until isLikes is first
    // assigned.
    var isLikes: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<TextView>(R.id.tvPraise)!!.setTextColor(Color.parseColor("#FF0E6EB8"))
                findViewById<TextView>(R.id.tvPraise)!!.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_inptu_c_h_3x, 0, 0
                )
            } else {
                findViewById<TextView>(R.id.tvPraise)!!.setTextColor(Color.parseColor("#FF9A9797"))
                findViewById<TextView>(R.id.tvPraise)!!.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_commentary_n_3x, 0, 0
                )
            }
        }


    // These default to true, take their values from XML attributes in initView, and hide the
    // entries whose flag is false.
    private var showShare: Boolean = true
    private var showDownload: Boolean = true
    private var showLike: Boolean = true

    init {
        orientation = HORIZONTAL
        setBackgroundColor(context.color(R.color.color_white))
        initView(context, attrs)
        // The send callback copies all four fields back, so the next opening shows the same reply
        // target, text and hint.
        inputDialog = BottomInputDialog().apply {
            setOnSendCommentClick {
                commentBundle.replyToName = it.replyToName
                commentBundle.isReply = it.isReply
                commentBundle.comment = it.comment
                commentBundle.hint = it.hint
                onSendClick?.invoke(it.comment)
            }
            // Removes the listener that showInputDialog stored; a parent that is not a ViewGroup
            // skips the removal.
            setOnDismissListener {
                (this@BottomCommentTextSendLayout.parent as? ViewGroup)?.removeGlobalListener(globalListener)
            }
        }
        tvComment.setOnClickListener {
            logTagged("CommentSendLayout", "input click")
            // The bar does not open the dialog here; the inputCommentClick hook decides, for
            // example by calling switchToTopicStatus.
            inputCommentClick?.invoke(it)
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        minimumHeight = resources.dip(R.dimen.dp_50)

        // The flags are read before inflating so each entry's visibility can be set right after
        // inflation.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.BottomCommentTextSendLayout)
        showShare = typeArray.getBoolean(R.styleable.BottomCommentTextSendLayout_showCommentShare, showShare)
        showDownload = typeArray.getBoolean(R.styleable.BottomCommentTextSendLayout_showCommentDownload, showDownload)
        showLike = typeArray.getBoolean(R.styleable.BottomCommentTextSendLayout_showCommentPraise, showLike)
        typeArray.recycle()

        inflater(R.layout.layout_bottom_comment_text_send, this)

        tvShare.setGone(!showShare)

        tvDownload.setGone(!showDownload)

        tvPraise.setGone(!showLike)

        tvComment.hint = commentBundle.hint
        tvPraise.setOnClickListener {
            onLikeClick?.invoke(Unit)
        }
        tvShare.setOnClickListener {
            onShareClick?.invoke(Unit)
        }
    }

    var inputCommentClick: ((view: View) -> Unit)? = null

    private fun showInputDialog(show: Boolean) {
        logTagged("CommentSendLayout", "showInputDialog show:  $show")
        // A call with show true while the dialog is already up takes the else branch and dismisses
        // it.
        if (show && !inputDialog.isShowing) {
            commentBundle.comment = tvComment.text.toString()
            inputDialog.arguments = commentBundle.toBundle()
            inputDialog.show(fragmentManager)

            // The first keyboard report after opening is skipped; only a later hide while the
            // dialog still shows calls resetStatusIfContentAbsent.
            var firstShow = show
            globalListener = (this@BottomCommentTextSendLayout.parent as? ViewGroup)?.addGlobalListener {
                logTagged("CommentSendLayout", "showInputDialog expanded:  $it")
                if (!it && inputDialog.isShowing && !firstShow) {
                    inputDialog.resetStatusIfContentAbsent()
                }
                firstShow = false
            }
        } else {
            inputDialog.dismiss()
        }
    }

    fun clearStatus() {
        logTagged("CommentSendLayout", "clearStatus ")
        tvComment.text = ""
        comments = null
        // The bundle is cleared before closing, so the next opening starts with no reply target or
        // text.
        commentBundle.clear()
        showInputDialog(false)
    }

    /**
     * 把触摸事件转交给触点下的子控件,并始终拦截
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        logTagged("sendLayout", "onTouch")
        // Every child whose bounds hold the point gets the event, using coordinates truncated to
        // whole pixels.
        for (childIndex in 0 until childCount) {
            val child = getChildAt(childIndex)
            if (child.isTouchPointInView(event.x.toInt(), event.y.toInt())) {
                logTagged("sendLayout", "应该拦截")
                child.onTouchEvent(event)
            }
        }
        return true
    }

    fun switchReplyStatus(commentReply: Comments) {
        logTagged("CommentSendLayout", "changeToReplyStatus ")
        // The comment is kept as the reply target, and its author's nickname becomes the bundle's
        // replyToName before the dialog opens.
        comments = commentReply
        commentBundle.isReply = true
        commentBundle.replyToName = commentReply.commentUserNickname
        showInputDialog(true)
    }


    fun switchToTopicStatus() {
        logTagged("CommentSendLayout", "changeToReplyStatus ")
        // Dropping the reply target and name makes the next send a top-level comment.
        comments = null
        commentBundle.isReply = false
        commentBundle.replyToName = ""
        showInputDialog(true)
    }

}
