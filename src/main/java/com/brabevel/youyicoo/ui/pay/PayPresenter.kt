/*
 * Runs one payment in two calls. start checks the network and creates a purchase or recharge order
 * on the IO dispatcher, chosen by bundle.type. It reduces the server's reply to pay data, order id
 * and whether payment is still needed. The order id is kept so that getOrderPayResult, called
 * after start has produced an order, can ask whether it was paid. Both calls run in viewScope and
 * drop their result once the view is inactive, and onDetach disposes that scope.
 */
package com.brabevel.youyicoo.ui.pay

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.entity.PayBundle
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.entity.TYPE_PAY
import com.brabevel.youyicoo.data.protocol.Pay
import com.brabevel.youyicoo.data.source.PayRepository
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates the purchase (TYPE_PAY) or recharge order on the server, hands its WeChat pay data to
 * WeiXinFactory and asks the server for the order's state when a pay result comes back.
 */
class PayPresenter(private val payView: IPayView, private val bundle: PayBundle) : IPayPresenter, DisposableView {
    private val repository = PayRepository()
    /**
     * Null until start gets an order; while it is null, getOrderPayResult shows an error instead
     * of querying.
     */
    private var currentOrderId: String? = null

    init {
        // Registers itself with the view on construction, so the view can call start without
        // further wiring.
        payView.presenter = this
    }

    override fun start() {
        if (!isNetworkAvailable(AppGlobals.app)) {
            // The retry action calls start again, which repeats the network check.
            payView.showNetError { start() }
            return
        }
        payView.showLoading()
        viewScope.launch {
            // (pay data, order id, order still unpaid)
            val result: Result<Triple<Pay?, String, Boolean>> = withContext(Dispatchers.IO) {
                if (bundle.type == TYPE_PAY) {
                    when (val r = repository.getPayOrderInfo(bundle.goodsType, bundle.goodsId, bundle.payWay)) {
                        is Result.Success -> Result.Success(Triple(r.data.first, r.data.second.id, r.data.second.isNeedPay))
                        is Result.Error -> r
                    }
                } else {
                    when (val r = repository.getRechargeOrderInfo(bundle.goodsType, bundle.goodsId, bundle.payWay)) {
                        is Result.Success -> Result.Success(Triple(r.data.first, r.data.second.id, r.data.second.isNeedPay))
                        is Result.Error -> r
                    }
                }
            }
            // The view may have gone while the request ran; the result is then dropped.
            if (!payView.isActive) return@launch
            when (result) {
                is Result.Error -> payView.showError(result.exception)
                is Result.Success -> {
                    val (pay, orderId, needPay) = result.data
                    currentOrderId = orderId
                    val wxPay = pay?.wxpay
                    when {
                        // An order that needs no payment is reported as paid at once, without
                        // opening WeChat.
                        !needPay -> payView.paySuccess()
                        wxPay != null -> {
                            payView.onLoading()
                            WeiXinFactory.linkWeiXin(wxPay)
                        }
                        else -> payView.showError("获取支付信息失败")
                    }
                }
            }
        }
    }

    override fun getOrderPayResult() {
        val orderId = currentOrderId
        if (orderId == null) {
            payView.showError("订单不存在")
            return
        }
        viewScope.launch {
            // bundle.type tells the server which kind of order the id belongs to.
            val result = withContext(Dispatchers.IO) { repository.getOrderPayResult(bundle.type, orderId) }
            if (!payView.isActive) return@launch
            when (result) {
                is Result.Success -> if (result.data) payView.paySuccess() else payView.showError("订单未支付")
                is Result.Error -> payView.showError(result.exception)
            }
        }
    }

    override fun onDetach() {
        dispose()
    }
}
