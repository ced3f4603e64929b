/*
 * Handles WeChat login for a page: it checks the access token and open id, checks the network,
 * then loads the user's data. The presenter attaches itself to the view when it is built. Calls
 * made to the view before the coroutine starts are guarded by loginView.isActive. The data-source
 * calls run on Dispatchers.IO inside viewScope, and the results go back to the view through
 * loginView.withUI.
 */
package com.brabevel.youyicoo.ui.user.login

import com.github.seldedor.coroutine.ICoroutineScope
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginPresenter(
    private val loginView: ILoginView,
) : ILoginPresenter, ICoroutineScope {
    /**
     * Setting the back-reference here means that building the presenter is enough to pair it with
     * the view.
     */
    init {
        loginView.presenter = this
    }

    override fun start() {
    }

    override fun onDetach() {
        dispose()
    }

    override fun getWeChatUserInfo(accessToken: String?, openId: String?) {
        // Null or empty credentials end the call with a toast, and no request is made.
        if (accessToken.isNullOrEmpty() || openId.isNullOrEmpty()) {
            if (loginView.isActive) {
                loginView.showToast("获取用户信息失败，请重新登录")
            }
            return
        }
        if (!isNetworkAvailable(AppGlobals.app)) {
            if (loginView.isActive) {
                // Retrying calls this method again with the same arguments, so every check runs
                // again.
                loginView.showNetError {
                    getWeChatUserInfo(accessToken, openId)
                }
            }
            return
        }
        if (loginView.isActive) {
            loginView.showLoading()
        }
        viewScope.launch {
            withContext(Dispatchers.IO) {
                val repo = getUserDataSource()

                val wxResult = repo.getWeChatUserInfo(accessToken, openId)
                // Only an Error from the WeChat step skips the user-info request. Any other
                // outcome goes on to load the user info.
                val result = if (wxResult !is Result.Error) {
                    // the WeChat login went through, now load the user info
                    getUserDataSource().getUserInfo()
                } else wxResult

                if (result is Result.Success) {
                    val userInfo = result.data
                    loginView.withUI {
                        hideLoading()
                        // needAuth() picks the next screen: true goes to the authorization page
                        // and false goes to the main page.
                        if (userInfo.needAuth()) {
                            onSkipAuthPage()
                        } else {
                            onSkipMainPage()
                        }
                    }
                }

                // Both outcome branches hide the loading indicator that was shown before launch.
                if (result is Result.Error) {
                    val exception = result.exception
                    loginView.withUI {
                        hideLoading()
                        showToast(exception)
                    }
                }
            }
        }
    }

}
