/*
 * View contract that the VIP presenter drives: it receives the loaded user profile and the list of
 * recharge rules to display.
 */
package com.brabevel.youyicoo.ui.vip.viper

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.protocol.ViperRechargeRule

interface IViperView : BaseView<IViperPresenter> {
    fun onGetUserInfoResult(userInfo: UserInfo)
    fun onGetViperRuleResult(ruleList: List<ViperRechargeRule>)
}
