/*
 * Shows a non-cancelable, centered loading dialog. show records showTime when it adds the
 * fragment. hideLoading compares the elapsed time with showTime and posts a delayed retry on the
 * main-thread handler when the dialog has been up between 300 and 600 ms.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R

class LoadingDialog : DialogFragment() {

    private var showTime: Long = 0
    private val handler = Handler(Looper.getMainLooper())

    fun hideLoading() {
        if (fragmentManager != null && activity?.isFinishing != true && isShowing) {
            val shownFor = System.currentTimeMillis() - showTime
            Log.d("LoadingDialog", "dialog显示时间：" + shownFor)
            // shown only briefly: dismiss at once; otherwise retry after the elapsed time
            if (shownFor < 300) {
                super.dismiss()
            } else if (shownFor < 600) {
                // Example: shown for 400 ms, the retry runs 400 ms later, at about 800 ms elapsed,
                // and the last branch dismisses.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        hideLoading()
                    }
                }, shownFor)
            } else if (fragmentManager != null && activity?.isFinishing != true && isShowing) {
                super.dismiss()
            }
        }
    }

    val isShowing: Boolean
        get() = dialog?.isShowing ?: false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.run {
            val dialogView = inflater(R.layout.dialog_alpha_loading, null)
            val dialog = Dialog(this, R.style.BaseDialogStyle)
            dialog.setContentView(dialogView)
            dialog.window?.run {
                setBackgroundDrawable(null)
                val layoutParams = attributes
                layoutParams.gravity = Gravity.CENTER
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes = layoutParams
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    fun show(manager: FragmentManager?) {
        if (manager != null && activity?.isFinishing != true && !isShowing) {
            super.show(manager, LoadingDialog::class.java.simpleName)
            // Taken after the fragment is added; hideLoading measures the display time from here.
            showTime = System.currentTimeMillis()
        }
    }
}
