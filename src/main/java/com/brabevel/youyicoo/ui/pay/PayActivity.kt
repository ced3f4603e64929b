/*
 * Runs one payment in an activity with no layout of its own: it reads a PayBundle from its intent,
 * hands it to PayPresenter, and returns a PayResult to the caller through setResult under
 * EXTRA_PAY_RESULT. The presenter calls onLoading once payment is under way. From then on, either
 * a sticky EventBus PayResult or a return to the foreground after a pause leads to a server query
 * of the order's result. Errors raised before loading are reported as a -1 result.
 */
package com.brabevel.youyicoo.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.base.status.DialogStatusStrategy
import com.brabevel.youyicoo.data.entity.PayBundle
import com.brabevel.youyicoo.data.entity.PayResult
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.util.logTagged
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseActivity(), IPayView {
    override val isActive: Boolean
        get() = !isFinishing
    override lateinit var presenter: IPayPresenter
    /**
     * Set only by onLoading and cleared on any bus result or a resume without a prior pause; while
     * true, results lead to a server query instead of an immediate finish.
     */
    private var loading = false
    /**
     * Cleared only in onResume's non-loading branch, so it records that the screen left the
     * foreground while payment was under way.
     */
    private var paused = false

    companion object {
        private const val EXTRA_PAY_BUNDLE = "extra_pay_bundle"
        const val EXTRA_PAY_RESULT = "extra_pay_result"
        /**
         * PayResultHandler.checkPayResult accepts only this code, so callers who pass another
         * requestCode must read EXTRA_PAY_RESULT themselves.
         */
        const val PAY_REQUEST_CODE = 0x0111

        fun start(fragment: Fragment, amount: Int, type: Int, payId: String, requestCode: Int = PAY_REQUEST_CODE, payType: Int = 1) {
            val intent = Intent(fragment.context, PayActivity::class.java).apply {
                putExtra(EXTRA_PAY_BUNDLE, PayBundle(type, payId, amount, payType))
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        fun start(activity: Activity, amount: Int, type: Int, payId: String, requestCode: Int = PAY_REQUEST_CODE, payType: Int = 1) {
            val intent = Intent(activity, PayActivity::class.java).apply {
                putExtra(EXTRA_PAY_BUNDLE, PayBundle(type, payId, amount, payType))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before the presenter starts means a sticky PayResult left from an earlier
        // payment is delivered now, while loading is still false, so it is only removed and
        // ignored.
        EventBusHelper.registerIfAbsent(this)
        statusView = DialogStatusStrategy(supportFragmentManager)
        // The !! makes the activity crash if it is launched without the bundle, which both start
        // overloads always supply.
        val payBundle: PayBundle = intent.getParcelableExtra(EXTRA_PAY_BUNDLE)!!
        presenter = PayPresenter(this, payBundle)
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregisterIfRegistered(this)
        logTagged("PayActivity", "onDestroy ")
    }

    override fun onLoading() {
        loading = true
    }

    override fun onPause() {
        super.onPause()
        paused = true
        logTagged("PayActivity", "onPause -> ")
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPayResult(payResult: PayResult) {
        logTagged("PayActivity", "onPayResult ->  receive bus event")
        EventBusHelper.removeStickyEvent(payResult)
        // Events that arrive before onLoading are dropped. A result of 0 is confirmed with the
        // server rather than trusted, and any other code finishes at once with the event as the
        // result.
        if (loading) {
            if (payResult.result == 0) {
                presenter.getOrderPayResult()
            } else {
                finishWithResult(payResult)
            }
        }
        // Cleared so that the following onResume resets the flags instead of querying the order a
        // second time.
        loading = false
    }

    override fun onResume() {
        super.onResume()
        logTagged("PayActivity", "onResume -> isPaused: $paused , isLoading: $loading")
        // For example, the payment app opens: onLoading sets loading and onPause sets paused. On
        // return, if no bus event has cleared loading, the order is queried; otherwise both flags
        // are reset.
        if (paused && loading) {
            logTagged("PayActivity", "onResume -> finish")
            presenter.getOrderPayResult()
        } else {
            paused = false
            loading = false
        }
    }

    override fun paySuccess() {
        finishWithResult(PayResult(0, null))
    }

    override fun showError(text: String, callback: (() -> Unit)?) {
        // Once loading, the activity finishes without setting a result, so the caller receives
        // RESULT_CANCELED and checkPayResult ignores it.
        if (!loading) {
            super.showError(text, callback)
            finishWithResult(PayResult(-1, text))
        } else {
            finish()
        }
        logTagged("PayActivity", "showError $text ")
    }

    override fun showNetError(callback: () -> Unit) {
        super.showNetError(callback)
        finishWithResult(PayResult(-1, getString(R.string.network_exception)))
    }

    /**
     * The result code is always RESULT_OK; success, cancel or failure is carried by
     * PayResult.result, which PayResultHandler decodes.
     */
    private fun finishWithResult(result: PayResult) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_PAY_RESULT, result)
        })
        finish()
        logTagged("PayActivity", "setResult ->  $result")
    }


}
