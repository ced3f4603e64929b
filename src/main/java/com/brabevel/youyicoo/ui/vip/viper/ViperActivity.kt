/*
 * Hosts the VIP recharge screen and tells its caller, through the activity result, whether the
 * user ended up as a VIP or recharged. The companion starts it for result with REQUEST_CODE, from
 * either a fragment or an activity. On creation it attaches a ViperFragment, registers itself as
 * that fragment's StateListener and builds the presenter around the fragment. The fragment calls
 * notify, which stores a flag; finish and back presses turn that flag into RESULT_OK or
 * RESULT_CANCELED.
 */
package com.brabevel.youyicoo.ui.vip.viper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.github.seldedor.data.R
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.listener.StateListener

class ViperActivity : BaseActivity(), StateListener {
    override fun getLayoutId() = com.brabevel.youyicoo.R.layout.activity_container
    companion object {
        const val REQUEST_CODE = 0x112

        fun startFromFragment(fragment: Fragment) {
            val intent = Intent(fragment.context, ViperActivity::class.java)
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }

        fun startFromActivity(activity: Activity) {
            val intent = Intent(activity, ViperActivity::class.java)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        fun start(fragment: Fragment) = startFromFragment(fragment)

        fun start(activity: Activity) = startFromActivity(activity)
    }

    private lateinit var presenter: IViperPresenter
    private var isRechargeSuccess = false

    private fun setResult() {
        if (this.isRechargeSuccess) {
            setResult(Activity.RESULT_OK)
        } else setResult(Activity.RESULT_CANCELED)
    }

    /**
     * The result is set before super.finish so that the caller receives it when the activity
     * closes.
     */
    override fun finish() {
        setResult()
        super.finish()
    }

    /**
     * The last call wins: the fragment reports both a successful payment and each refreshed VIP
     * status here.
     */
    override fun notify(rechargeSuccess: Boolean) {
        this.isRechargeSuccess = rechargeSuccess
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses a fragment already in the container, as after recreation, so a second copy is not
        // added.
        var fragment = findFragmentById(R.id.container) as? ViperFragment
        if (fragment == null) {
            fragment = ViperFragment::class.java.newInstance()
            replaceFragmentInActivity(fragment, R.id.container)
        }
        fragment as ViperFragment
        fragment.notifyListener = this
        // The presenter gets the fragment as its view; it is detached again in onDestroy.
        presenter = ViperPresenter(fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }
}
