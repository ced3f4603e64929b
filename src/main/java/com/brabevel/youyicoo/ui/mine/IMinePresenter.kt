/*
 * Presenter contract for the mine page: lifecycle hooks plus a user-info fetch.
 */
package com.brabevel.youyicoo.ui.mine

import com.brabevel.youyicoo.base.PageLifecycle

interface IMinePresenter : PageLifecycle {
    fun getUserInfo()
}
