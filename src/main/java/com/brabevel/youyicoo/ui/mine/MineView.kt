package com.brabevel.youyicoo.ui.mine

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.data.protocol.UserInfo

/**
 * View contract that receives the user info, or null when none is available.
 */
interface MineView :BaseView<IMinePresenter>{
    fun onGetUserInfo(userInfo: UserInfo?)
}
