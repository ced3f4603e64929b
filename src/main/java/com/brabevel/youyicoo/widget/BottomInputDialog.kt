/*
 * Shows a bottom-anchored comment box and hands the typed text to onSendCommentClick inside a
 * BottomCommentBundle. The bundle is filled from the fragment arguments in onCreate and pushed
 * into the view by initView when the dialog is built. A TextWatcher then keeps it in step with the
 * text field. Sending, or calling dismiss(), empties the field and clears the bundle. A cancel by
 * outside touch or back goes only through onDismiss, which clears the bundle only when the field
 * is empty, so a non-empty draft stays in the bundle and initView restores it the next time this
 * instance is shown.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.github.seldedor.view.KeyboardUtils
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.util.logTagged
import kotlinx.android.synthetic.main.layout_bottom_comment_send.view.*

class BottomInputDialog : DialogFragment() {

    // One instance is shared by every view callback, and it outlives the inflated view, which is
    // rebuilt each time onCreateDialog runs.
    private val commentBundle = BottomCommentBundle()

    var onSendCommentClick: ((BottomCommentBundle) -> Unit)? = null

    private var contentView: View? = null

    var onDismissListener: ((Unit) -> Unit)? = null

    // JvmName stops this from clashing on the JVM with the generated setter of onSendCommentClick,
    // which has the same signature.
    @JvmName("setOnSendCommentClickAction")
    fun setOnSendCommentClick(action: (BottomCommentBundle) -> Unit) {
        onSendCommentClick = action
    }

    // Renamed to avoid the same clash with the setter of onDismissListener.
    @JvmName("setOnDismissListenerAction")
    fun setOnDismissListener(action: (Unit) -> Unit) {
        onDismissListener = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commentBundle.parserBundle(arguments)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the plain default dialog is returned and none of the comment layout
        // is set up.
        val context: Context = context ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(context, R.style.BaseDialogStyle)
        contentView = context.inflater(R.layout.layout_bottom_comment_send)
        if (contentView != null) {
            dialog.setContentView(contentView!!)
            initView()

            dialog.window?.let { window ->
                window.setBackgroundDrawable(null)
                // Stretches the window along the bottom edge and lets its height follow the
                // layout.
                window.attributes = window.attributes.apply {
                    gravity = Gravity.BOTTOM
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

            // Raises the soft keyboard on the comment field as the dialog is created.
            contentView!!.findViewById<EditText>(R.id.etComment)!!.also {
                KeyboardUtils.showKeyboard(it, false)
            }
        }
        return dialog
    }

    private fun initView() {
        contentView?.apply {
            // Restores any text the bundle still holds; the watcher is added only afterwards, so
            // this call does not write back into the bundle.
            etComment.setText(commentBundle.comment)
            refreshReplyView(commentBundle.isReply)
            etComment.setOnClickListener { changeStatusByInputClick() }

            tvSend.setOnClickListener {
                commentBundle.comment = etComment.text.toString()
                // Only a zero-length comment is rejected; text made only of spaces is still sent.
                if (commentBundle.comment.isEmpty()) {
                    showToast(context.getString(R.string.empty_comment_error))
                    return@setOnClickListener
                }
                // The listener receives the shared bundle itself, and dismiss() calls clear() on
                // it as soon as this call returns.
                onSendCommentClick?.invoke(commentBundle)
                dismiss()
            }

            // Copies every edit into commentBundle.comment, which is what lets a cancelled draft
            // persist.
            etComment.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    commentBundle.comment = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })

            tvCancel.setOnClickListener { dismiss() }
        }
    }

    private fun refreshReplyView(isReply: Boolean) {
        contentView?.apply {
            if (!isReply) {
                etComment.hint = commentBundle.hint
            } else {
                // In reply mode the hint is built from the comment_reply_to format string with
                // replyToName.
                etComment.hint = getString(R.string.comment_reply_to, commentBundle.replyToName)
            }
        }
    }

    // Runs on each tap of the field and reapplies the hint for the current reply state.
    fun changeStatusByInputClick() {
        logTagged("InputDialog", "changeStatusByInputClick ")
        refreshReplyView(commentBundle.isReply)
    }

    // Does nothing unless the dialog is on screen, so a repeated call can neither clear the bundle
    // nor dismiss twice.
    override fun dismiss() {
        if (isShowing()) {
            logTagged("InputDialog", "dialog is dismiss")
            // Emptying the field fires the watcher first, then the bundle is cleared, so the next
            // show starts blank.
            contentView?.findViewById<EditText>(R.id.etComment)?.setText("")
            commentBundle.clear()
            super.dismiss()

        }
    }

    // Ignores the call while already showing, so the fragment is not added a second time under the
    // same tag.
    fun show(manager: FragmentManager?) {
        if (isShowing()) {
            return
        }
        super.show(manager, BottomInputDialog::class.java.simpleName)
    }

    // Property form of isShowing(); JvmName keeps its getter apart from the method, which has the
    // identical JVM signature.
    val isShowing: Boolean
        @JvmName("isShowingProperty") get() = isShowing()

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    // Reached for both dismiss() and cancel; the reset runs before the outside listener, so the
    // listener sees the final state.
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        logTagged("InputDialog", "dialog onDismiss")
        resetStatusIfContentAbsent()
        onDismissListener?.invoke(Unit)
    }

    fun resetStatusIfContentAbsent() {
        logTagged("InputDialog", "resetStatusIfContentAbsent ")
        // A non-empty field is left alone, keeping the draft and the reply target in the bundle;
        // an empty field resets both the bundle and the hint.
        contentView?.findViewById<EditText>(R.id.etComment)?.apply {
            if (text.isEmpty()) {
                logTagged("InputDialog", "resetStatusIfContentAbsent gone")
                commentBundle.clear()
                refreshReplyView(commentBundle.isReply)
            }
        }

    }
}
