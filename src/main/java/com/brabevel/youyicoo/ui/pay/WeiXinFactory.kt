/*
 * Wraps the WeChat open SDK for app payments. One IWXAPI is built from the application object on
 * first use and shared by both calls. linkWeiXin checks that WeChat is installed and recent enough
 * before sending a PayReq, and handleIntent passes WeChat's returned intents to a handler. A
 * failed check posts a sticky PayResult of -1 over EventBus, which PayActivity receives even if it
 * registers afterwards.
 */
package com.brabevel.youyicoo.ui.pay

import android.content.Intent
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.entity.PayResult
import com.brabevel.youyicoo.data.protocol.Pay
import com.brabevel.youyicoo.util.EventBusHelper

/**
 * 微信
 */
object WeiXinFactory {
    private val msgApi: IWXAPI = WXAPIFactory.createWXAPI(AppGlobals.app, null)

    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler) {
        msgApi.handleIntent(intent, handler)
    }

    fun linkWeiXin(pay: Pay.WXPay) {

        // The app id comes with each payment order, so registration repeats on every call.
        msgApi.registerApp(pay.appId)

        when {
            !msgApi.isWXAppInstalled -> EventBusHelper
                .postSticky(
                    PayResult(-1, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1!"))
            // Build.PAY_SUPPORTED_SDK_INT is the lowest WeChat API level that supports payment.
            msgApi.wxAppSupportAPI < Build.PAY_SUPPORTED_SDK_INT -> EventBusHelper
                .postSticky(
                    PayResult(-1, "\u60a8\u5b89\u88c5\u7684\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e!"))
            else -> {
                val req = PayReq()
                req.appId = pay.appId
                req.partnerId = pay.mchId
                req.prepayId = pay.prepayId
                // The SDK requires this fixed package value for app payments.
                req.packageValue = "Sign=WXPay"
                req.nonceStr = pay.nonceStr
                req.timeStamp = pay.timestamp
                req.sign = pay.sign

                // This call does not return the payment outcome; WeChat sends it later through an
                // intent passed to handleIntent.
                msgApi.sendReq(req)
            }
        }

    }
}
