/*
 * Presenter contract for the splash page; it declares nothing beyond PageLifecycle.
 */
package com.brabevel.youyicoo.ui.splash

import com.brabevel.youyicoo.base.PageLifecycle

interface ISplashPresenter : PageLifecycle {

}
