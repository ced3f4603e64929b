package com.brabevel.youyicoo.ui.pay

import android.app.Activity
import android.content.Intent
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.entity.PayResult
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.util.logTagged

/**
 * Decodes what PayActivity returns to a caller's onActivityResult. Results with RESULT_OK under
 * PAY_REQUEST_CODE carry a PayResult whose code selects the success, cancel or failure callback,
 * and cancel and failure also show a toast. A separate check turns another request code into a
 * plain success flag.
 */
object PayResultHandler {

    fun checkPayResult(requestCode: Int, resultCode: Int, data: Intent?, onSuccess: ((PayResult) -> Unit)? = null, onCancel: ((PayResult) -> Unit)? = null,onError: ((PayResult) -> Unit)? = null) {
        logTagged("checkPayResult", "pay: $resultCode, $requestCode, $data")
        if (resultCode == Activity.RESULT_OK
            && requestCode == PayActivity.PAY_REQUEST_CODE
            && data != null) {
            // Crashes if a matching RESULT_OK intent lacks the extra; PayActivity's
            // finishWithResult always adds it.
            val payResult = data.getParcelableExtra<PayResult>(PayActivity.EXTRA_PAY_RESULT)!!
            // Codes other than 0, -2 and -1 show nothing and invoke no callback.
            when (payResult.result) {
                // 成功
                0 -> {
                    onSuccess?.invoke(payResult)
                }

                // 取消
                -2 -> {
                    showToast(getString(R.string.pay_cancel))
                    onCancel?.invoke(payResult)
                }

                // 失败
                -1 -> {
                    logTagged("MeetingDetailFragment", "error: ${payResult.error}")
                    // Falls back to the generic failure text when the result has no error message.
                    showToast(payResult.error ?: getString(R.string.pay_faile))
                    onError?.invoke(payResult)
                }
            }
        }
        
    }

    fun checkViperRechargeResult(requestCode: Int, resultCode: Int, result: (Boolean) -> Unit) {
        logTagged("checkViperRechargeResult", "pay: $resultCode, $requestCode")
        // Here 274 is one more than PAY_REQUEST_CODE (0x0111 = 273). No intent is read, and only
        // RESULT_OK counts as success.
        if (requestCode == 274) {
            result.invoke(resultCode == Activity.RESULT_OK)
        }

    }
}
