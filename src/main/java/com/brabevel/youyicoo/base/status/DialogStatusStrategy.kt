/*
 * Status strategy that shows progress as a LoadingDialog and reports failures only as short
 * toasts. One dialog instance is kept for the strategy's life and reused by every show and hide.
 * Error callbacks are accepted but never invoked, so no retry view is offered.
 */
package com.brabevel.youyicoo.base.status

import android.support.v4.app.FragmentManager
import android.widget.Toast
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.widget.LoadingDialog

/**
 * 使用加载对话框做状态显示
 *
 */
class DialogStatusStrategy(fragmentManager: FragmentManager?): StatusStrategy {
    private var loadingDialog: LoadingDialog = LoadingDialog()
    private var fragmentManager: FragmentManager? = fragmentManager

    override fun destroy() {
        hideLoading()
    }

    override fun hideLoading() {
        // The guard makes hiding a no-op when the dialog is not on screen, which lets destroy and
        // the error paths call it unconditionally.
        if(loadingDialog.isShowing){
            loadingDialog.hideLoading()
        }
    }

    override fun showError(text: String, callback: (() -> Unit)?) {
        hideLoading()
        showToast(text)
    }

    override fun showLoading() {
        // Dismissing first keeps the reused dialog from being shown twice when loads overlap.
        if(loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
        loadingDialog.show(fragmentManager)
    }


    override fun showNetError(callback: () -> Unit) {
        hideLoading()
        showToast(getString(R.string.network_exception))
    }


    /**
     * Uses the application context from AppGlobals rather than a fragment context.
     */
    override fun showToast(msg: String) {
        Toast.makeText(AppGlobals.getApp(), msg, Toast.LENGTH_SHORT).show()
    }
}
