/*
 * Loads the current user's info for the mine page and reports it to MineView. start checks whether
 * login is needed, shows loading and calls getUserInfo. getUserInfo fetches on Dispatchers.IO and
 * posts the outcome back through the view's presenter scope. Each view callback is guarded by
 * isActive, and onDetach disposes the scope these coroutines are launched from.
 */
package com.brabevel.youyicoo.ui.mine

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MinePresenter(private val mineView: MineView) : IMinePresenter, DisposableView {
    init {
        // Registers itself on the view, so the later mineView.presenter lookups in getUserInfo
        // find this instance.
        mineView.presenter = this
    }

    override fun getUserInfo() {
        // Logged-out path: no request is made, loading is hidden and null user info is reported.
        if (isUserNeedLogin()) {
            if (mineView.isActive) {
                mineView.hideLoading()
                mineView.onGetUserInfo(null)
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                when (val result = getUserDataSource().getUserInfo()) {
                    is Result.Success -> {
                        val data = result.data
                        // results are handed back on the view's presenter scope
                        val presenter = mineView.presenter
                        // If the view's presenter is not a DisposableView, the result is only
                        // logged and the view gets no callback, so loading stays visible.
                        if (presenter !is DisposableView) {
                            logTagged("BaseView", "withUI -> $presenter is ICoroutineScope")
                        } else {
                            presenter.getViewScope().launch {
                                if (mineView.isActive) {
                                    mineView.hideLoading()
                                    mineView.onGetUserInfo(data)
                                }
                            }
                        }
                    }
                    is Result.Error -> {
                        val error = result.exception
                        val presenter = mineView.presenter
                        if (presenter !is DisposableView) {
                            logTagged("BaseView", "withUI -> $presenter is ICoroutineScope")
                        } else {
                            presenter.getViewScope().launch {
                                if (mineView.isActive) {
                                    mineView.hideLoading()
                                    // On error the toast comes before the null user info, so the
                                    // view ends with onGetUserInfo in both outcomes.
                                    mineView.showToast(error)
                                    mineView.onGetUserInfo(null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDetach() {
        getViewScope().dispose()
    }

    override fun start() {
        // There is no hideLoading here, because this branch returns before showLoading is reached.
        if (isUserNeedLogin()) {
            if (mineView.isActive) {
                mineView.onGetUserInfo(null)
            }
            return
        }
        if (mineView.isActive) {
            mineView.showLoading()
        }
        getUserInfo()
    }
}
