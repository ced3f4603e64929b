/*
 * Guards entry to a page behind an identity check. Without a network it shows a toast and stops.
 * Otherwise it fetches the user info on the IO dispatcher and stores whether authentication is
 * still needed in the shared isNeedAuth flag. Back on the main thread it either opens
 * AuthUserActivity or runs the caller's block. Both the Success and Error paths end by disposing
 * the view scope.
 */
package com.brabevel.youyicoo.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.app.common.isNeedAuth
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.ui.user.user.AuthUserActivity
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 认证状态
 */
class AuthState : PageEnterAction, DisposableView {

    private fun actionAuthPage(context: Context?, block: (Context) -> Unit) {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            getString(R.string.network_exception)
            showToast(R.string.network_exception)
            return
        }
        // fetch the user info in the background, then continue on the main thread
        getViewScope().launch {
            withContext<Result<UserInfo>>(Dispatchers.IO) {
                var data: Result<UserInfo> = userDataSource.getUserInfo()
                if (data is Result.Success<UserInfo>) {
                    // Updating the global flag here means later UserContext.getState calls choose
                    // loginState over authState once needAuth() is false.
                    isNeedAuth = data.data.needAuth()
                    if (isNeedAuth) {
                        withContext(Dispatchers.Main) {
                            // A null context skips navigation, but the scope is still disposed.
                            context?.let {
                                val intent = Intent(context, AuthUserActivity::class.java)
                                // A non-Activity context, such as the application, has no task to
                                // join, so Android needs FLAG_ACTIVITY_NEW_TASK or startActivity
                                // fails.
                                if (context !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                context.startActivity(intent)
                            }
                            dispose()
                        }
                        return@withContext data
                    } else {
                        withContext(Dispatchers.Main) {
                            context?.let {
                                block(it)
                            }
                            dispose()
                        }
                        return@withContext data
                    }
                }
                // A failed fetch neither navigates nor runs the block; it only shows the exception
                // as a toast.
                if (data is Result.Error) {
                    val exception = data.exception
                    withContext(Dispatchers.Main) {
                        exception.showToast()
                        dispose()
                    }
                }
                data
            }
        }
    }

    /**
     * Called from the coroutine after each handled result, so the scope ends once navigation is
     * done.
     */
    override fun dispose() = disposeView()

    override fun enterPage(context: Context?, block: (Context) -> Unit) {
        actionAuthPage(context, block)
    }
}
