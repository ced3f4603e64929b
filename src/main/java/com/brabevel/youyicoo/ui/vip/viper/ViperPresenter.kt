/*
 * Loads user info and the VIP rule list for a view and reports loading, results and errors back to
 * it. The presenter attaches itself to the view on construction. start fetches both items
 * concurrently on Dispatchers.IO, and getUserInfo refreshes only the user info. Each failure path
 * that reaches the view with showNetError or showError passes a retry callback that reruns start,
 * and onDetach disposes the viewScope both loads launch into.
 */
package com.brabevel.youyicoo.ui.vip.viper

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViperPresenter(private val viperView: IViperView) : IViperPresenter, DisposableView {


    init {
        // Sets the back-reference in init, so the view can reach this presenter before any other
        // call is made.
        viperView.presenter = this
    }


    // 启动时调用
    override fun start() {
        //如果没有可用的网络
        if (!isNetworkAvailable(AppGlobals.app)) {
            getString(R.string.network_exception)
            // The view is touched only when isActive is exactly true; its retry callback reruns
            // the whole network check.
            if (true == viperView?.isActive) {
                viperView.showNetError { start() }
            }
            return
        }
        if (true == viperView?.isActive) {
            viperView.showLoading()
        }

        viewScope.launch {
            withContext(Dispatchers.IO) {
                //协程1
                val userInfo = async { userDataSource.getUserInfo() }
                //协程2
                val vipRule = async { userDataSource.getVipRuleList() }
                //拿到结果
                val awaitUserInfo = userInfo.await()
                //用户信息拿到了，再等待另一个协程的结果
                val awaitVipRule = if (awaitUserInfo is Result.Success) {
                    val awaitRule = vipRule.await()
                    if (awaitRule is Result.Success) {
                        Result.Success(awaitUserInfo.data to awaitRule.data)
                    } else {
                        awaitRule as Result.Error
                    }
                } else {
                    awaitUserInfo as Result.Error
                }

                // first holds the user info and second the rule list; hideLoading runs only after
                // both are delivered.
                if (awaitVipRule is Result.Success) {
                    viperView?.withUI {
                        onGetUserInfoResult(awaitVipRule.data.first)
                        onGetViperRuleResult(awaitVipRule.data.second)
                        hideLoading()
                    }
                }
                if (awaitVipRule is Result.Error) {
                    viperView?.withUI { showError(awaitVipRule.exception) { start() } }
                }
            }
        }
    }

    override fun onDetach() {
        viewScope.dispose()
    }

    override fun getUserInfo() {
        if (!isNetworkAvailable(AppGlobals.app)) {
            getString(R.string.network_exception)
            if (true == viperView?.isActive) {
                viperView.showToast("网络异常，请重新进入")
            }
            return
        }
        if (true == viperView?.isActive) {
            viperView.showLoading()
        }
        viewScope.launch {
            withContext(Dispatchers.IO) {
                val result = userDataSource.getUserInfo()
                when (result) {
                    is Result.Success -> {
                        viperView.withUI {
                            onGetUserInfoResult(result.data)
                            hideLoading()
                        }
                    }
                    is Result.Error -> {
                        // Retry calls start, so it reloads both the user info and the rule list,
                        // not just the user info.
                        viperView.withUI { showError(result.exception) { start() } }
                    }
                }
            }
        }
    }
}
