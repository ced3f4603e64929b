/*
 * Splash view contract bound to ISplashPresenter, adding a single config-result callback.
 */
package com.brabevel.youyicoo.ui.splash

import com.brabevel.youyicoo.base.BaseView

interface ISplashView : BaseView<ISplashPresenter> {
    fun onGetConfigResult()
}
