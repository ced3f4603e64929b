/*
 * Fragment callbacks that start the resend countdown and finish a successful authorization.
 */
package com.brabevel.youyicoo.ui.user.user

import com.brabevel.youyicoo.base.BaseView

interface AuthView : BaseView<AuthUserPresenter> {
    fun onSendVerifyCodeSuccess()

    fun success()

}
