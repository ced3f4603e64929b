/*
 * Shows an error-tips dialog that only its own views can close. onCreateDialog builds a
 * non-cancelable, centered Dialog. Its close icon dismisses it, and its copyWebsite view opens the
 * contact screen. onStart sizes the window, and show adds the fragment only when it can appear.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.ViewGroup
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.dip
import kotlinx.android.synthetic.main.dialog_view_error_tips.view.*

class ErrorTipsDialog : DialogFragment() {

    val isShowing: Boolean
        get() = dialog?.isShowing ?: false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the superclass's default dialog is returned without any of this
        // setup.
        return context?.run {
            val dialogView = inflater(R.layout.dialog_view_error_tips)
            val dialog = Dialog(this, R.style.BaseDialogStyle)
            dialog.setContentView(dialogView)
            dialog.window?.run {
                setBackgroundDrawable(null)
                val layoutParams = attributes
                layoutParams.gravity = Gravity.CENTER
                attributes = layoutParams
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            dialogView.ivClose.setOnClickListener(DismissDialogClickListener(dialog))
            dialogView.copyWebsite.setOnClickListener(ContactUsClickListener(dialog))
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                // Width is dp_300 converted to pixels; height wraps the content.
                setLayout(resources.dip(R.dimen.dp_300), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    fun show(manager: FragmentManager?) {
        // Before attach, activity is null and null != true passes; a finishing activity or an
        // already showing dialog makes this a no-op.
        if (manager != null && activity?.isFinishing != true && !isShowing) {
            super.show(manager, ErrorTipsDialog::class.java.simpleName)
        }
    }
}
