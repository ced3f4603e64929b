/*
 * Shows a centered, non-cancelable dialog fragment with a close icon and a button that copies
 * `AppGlobals.channel` to the clipboard. `onCreateDialog` builds the dialog from a layout, and
 * `onStart` then fixes its window width. Callers use `show(manager)` instead of the base `show`,
 * so a finishing activity or an already visible dialog is skipped.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.ext.copyToClipBoard
import com.brabevel.youyicoo.ext.dip
import com.brabevel.youyicoo.ext.showToast

class ViewArticleAttachmentDialog : DialogFragment() {

    /**
     * False while no dialog has been created yet.
     */
    val isShowing get() = dialog?.isShowing ?: false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity: Context? = context
        // Without a context, the default dialog from the superclass is returned instead.
        if (activity != null) {
            val contentView = activity.inflater(R.layout.dialog_view_article_attachment)
            val dialog = Dialog(activity, R.style.BaseDialogStyle)
            dialog.setContentView(contentView)  //设置自定义的布局

            dialog.window?.apply {
                setBackgroundDrawable(null)
                attributes = attributes.apply {
                    gravity = Gravity.CENTER
                }
            }
            // The back key does not close it, so the close icon is the only way to dismiss it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false) //点击外部区域不关闭
            contentView.findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
                dialog.dismiss()
            }
            contentView.findViewById<TextView>(R.id.copyWebsite)!!.setOnClickListener {
                // 复制到剪切板
                dialog.context.copyToClipBoard(
                        "示例官网", AppGlobals.channel
                )
                // The toast is shown after each copy, including repeated taps.
                showToast(R.string.copy_success)
            }
            return dialog
        } else return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Width is set here rather than in `onCreateDialog`, because the window layout is applied once
     * the dialog is shown; the height wraps the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(resources.dip(R.dimen.dp_300), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun show(manager: FragmentManager?) {
        // A null manager, a finishing host or a dialog already on screen makes this a no-op. The
        // fragment tag is the class's simple name.
        if (manager != null && (activity == null || activity?.isFinishing == false) && !isShowing) {
            super.show(manager, ViewArticleAttachmentDialog::class.java.simpleName)
        }
    }

}
