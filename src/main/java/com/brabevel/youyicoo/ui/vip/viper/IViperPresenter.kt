/*
 * Presenter contract for the VIP page: lifecycle callbacks plus a user-info request.
 */
package com.brabevel.youyicoo.ui.vip.viper

import com.brabevel.youyicoo.base.PageLifecycle

interface IViperPresenter: PageLifecycle {
    fun getUserInfo()
}
