/*
 * Status strategy for paged lists that decides where a failure appears. A load-more failure goes
 * to the adapter's footer, while a first-load failure fills the UekStatusView only when no data is
 * shown. Both decisions call the supplied lambdas at the moment of the call.
 */
package com.brabevel.youyicoo.base.status

import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.widget.UekStatusView

/**
 * 加载多状态的策略
 *
 */
open class LoadMoreMultiStatusStrategy( private val stateView: UekStatusView, private val adapter: BaseQuickAdapter<*, *>, private var isLoadMore:() -> Boolean, private var hasData:() -> Boolean):
    StatusStrategy {
    /**
     * 销毁状态设置
     */
    override fun destroy() {
        stateView.reset()
    }

    override fun hideLoading() {
        stateView.showContent()
    }

    override fun showError(text: String, callback: (() -> Unit)?) {
        // While a further page loads, the list stays visible and only the footer shows the
        // failure, e.g. a failed page 3 keeps pages 1 and 2 on screen.
        if (isLoadMore()) {
            adapter.loadMoreFail()
        } else {
            // With items already shown, the error page is skipped and only the toast reports the
            // failure.
            if( !hasData()) stateView.showLoadError(true, callback)
        }
        // An empty message skips the toast, so callers can show the error view silently.
        if (text.isNotEmpty()) {
            showToast(text)
        }
    }

    override fun showLoading() {
        stateView.showLoading()
    }


    override fun showNetError(callback: () -> Unit) {
        if (isLoadMore()) {
            adapter.loadMoreFail()
        } else {
            if( !hasData()) stateView.showNetworkError(callback)
        }
        // Unlike showError, the network toast is shown in every branch.
        showToast(getString(R.string.network_exception))
    }


    override fun showToast(msg: String) {
        Toast.makeText(AppGlobals.getApp(), msg, Toast.LENGTH_SHORT).show()
    }
}
