/*
 * Receives WeChat's callback intents, both when created and when reused, and passes each one to
 * WeiXinFactory with this activity as the event handler.
 */
package com.brabevel.youyicoo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.brabevel.youyicoo.data.entity.PayResult
import com.brabevel.youyicoo.ui.pay.WeiXinFactory
import com.brabevel.youyicoo.util.EventBusHelper

/**
 * WeChat calls this back after a payment; its code (0 ok, -1 error, -2 cancel) goes to PayActivity
 * as a sticky PayResult.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeiXinFactory.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the newest callback.
        setIntent(intent)
        WeiXinFactory.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only pay responses are forwarded; posting sticky lets a subscriber that registers
            // later still receive the result.
            EventBusHelper.postSticky(PayResult(resp.errCode, resp.errStr))
        }
        // The activity finishes after any response, whether it is a payment or not.
        finish()
    }
}
