/*
 * Navigation callbacks that a login presenter invokes on its view after login.
 */
package com.brabevel.youyicoo.ui.user.login

import com.brabevel.youyicoo.base.BaseView

interface ILoginView: BaseView<ILoginPresenter> {
    /**
     * 跳转到认证界面
     */
    fun onSkipAuthPage()

    /**
     * 跳转到主页
     */
    fun onSkipMainPage()
}
