/*
 * Declares the presenter contract for the WeChat login page.
 */
package com.brabevel.youyicoo.ui.user.login

import com.brabevel.youyicoo.base.PageLifecycle

interface ILoginPresenter : PageLifecycle {
    fun getWeChatUserInfo(accessToken: String?, openId: String?)
}
