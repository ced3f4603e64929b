/*
 * Status strategy for a single UekStatusView that may be null: every view call is null-safe, and
 * error pages cover the content unless hasData reports true.
 */
package com.brabevel.youyicoo.base.status

import android.widget.Toast
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.widget.UekStatusView

/**
 * 多状态的策略
 *
 */
open class MultiStatusStrategy( private val stateView: UekStatusView?, private var hasData:(() -> Boolean)? = null):
    StatusStrategy {
    /**
     * 销毁状态设置
     */
    override fun destroy() {
        stateView?.reset()
    }

    override fun hideLoading() {
        stateView?.showContent()
    }

    override fun showError(text: String, callback: (() -> Unit)?) {
        // A null hasData gives null, which is not true, so the error page is shown; only an
        // explicit true keeps the current content visible.
        if(hasData?.invoke() != true) stateView?.showLoadError(true, callback)
        // Empty text means no toast.
        if (text.isNotEmpty()) {
            showToast(text)
        }
    }

    override fun showLoading() {
        stateView?.showLoading()
    }


    override fun showNetError(callback: () -> Unit) {
        if(hasData?.invoke() != true) stateView?.showNetworkError(callback)
        // The toast appears even when the content is kept.
        showToast(getString(R.string.network_exception))
    }


    override fun showToast(msg: String) {
        Toast.makeText(AppGlobals.getApp(), msg, Toast.LENGTH_SHORT).show()
    }
}
