/*
 * Shows the VIP recharge page: the user's header info, a selectable list of recharge rules with
 * the chosen price, and a button that opens payment for the selected rule. Data arrives from the
 * presenter through onGetUserInfoResult and onGetViperRuleResult, while the current choice lives
 * in the adapter's selectItem. When payment returns successfully, it shows a toast, refreshes the
 * user info and tells notifyListener, which the hosting activity uses for its result.
 */
package com.brabevel.youyicoo.ui.vip.viper

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.protocol.ViperRechargeRule
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.listener.StateListener
import com.brabevel.youyicoo.ui.pay.PayActivity
import com.brabevel.youyicoo.ui.pay.PayResultHandler
import com.brabevel.youyicoo.ui.vip.adapter.VipRechargeRuleAdapter
import com.brabevel.youyicoo.widget.ErrorTipsDialog
import kotlinx.android.synthetic.main.fragment_viper.*

class ViperFragment : BaseFragment(), IViperView {
    override fun getLayoutId(): Int = R.layout.fragment_viper

    override lateinit var presenter: IViperPresenter
    // Set from the latest user info; it picks both the toast wording and the button text.
    private var isVip = false
    private var adapter = VipRechargeRuleAdapter()
    var notifyListener: StateListener? = null

    // The red span starts one character before the price, so it assumes the formatted label ends
    // with the price. For example, a 10-character label with price 30 colours its last three
    // characters.
    private fun setActualPayMoney(it: ViperRechargeRule) {
        val showMoney = getString(R.string.pay_money, it.price.toString())
        val spannableString = SpannableString(showMoney)
        // Highlight the amount at the end of the label in red
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFF0000")),
            showMoney.length - it.price.toString().length - 1,
            showMoney.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        payMoneyLabel.text = spannableString
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PayResultHandler.checkPayResult(requestCode, resultCode, data, {
            // isVip still holds the status from before this payment, so it chooses between the
            // renew and open wording.
            showToast(if (isVip) getString(R.string.continue_vip_success) else getString(R.string.open_viper_success))
            presenter.getUserInfo()
            notifyListener?.notify(true)
        }, onError = {
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                // The dialog is shown only while the fragment still has an activity that is not
                // finishing.
                ErrorTipsDialog().show(fragmentManager)
            }
        })
    }

    override fun onGetUserInfoResult(userInfo: UserInfo) {
        viperHeaderInfo.userInfo = userInfo
        isVip = userInfo.isVip
        // Each refresh overwrites the activity's result flag with the current VIP state, including
        // right after the notify(true) sent on payment success.
        notifyListener?.notify(userInfo.isVip)
        val btn = rechargeVipBtn
        btn.text = if (isVip)getString(R.string.continue_vip_recharge) else getString(R.string.recharge_vip)
    }

    override fun onGetViperRuleResult(ruleList: List<ViperRechargeRule>) {
        adapter.setNewData(ruleList)
        // Preselects the first rule; the let skips the price label when nothing ends up selected.
        adapter.selectItem(0)
        adapter.selectItem?.let { setActualPayMoney(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBar.with(this).fitsImageBackground(appBar)
        statusView = MultiStatusStrategy(stateView)
        ruleRecycler.apply {
            adapter = this@ViperFragment.adapter
        }
        // presenter is lateinit and must already be assigned by the hosting activity here, or this
        // access throws.
        presenter.start()
        rechargeVipBtn.setOnClickListener {
            // Tapping with no selected rule does nothing.
            adapter.selectItem?.let {  PayActivity.start(
                this@ViperFragment,
                1,
                1,
                it.id
            ) }
        }
        adapter.setOnItemPositionClick { position, item ->
            adapter.selectItem(position)
            // The price label follows every selection change.
            setActualPayMoney(item)
        }
    }
}
