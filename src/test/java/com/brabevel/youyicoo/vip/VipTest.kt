/*
 * Covers the VIP tab, the VIP recharge screen, buying a paid video and the pay screen against the
 * test server. The pay helper picks up the PayActivity that a host started for a result, runs it
 * until it finishes, and passes its result code and intent back to the host. Every order in these
 * tests ends unpaid: the result is -1, the server's message shows as a toast, and nothing is
 * unlocked. closeAll runs after each test.
 */
package com.brabevel.youyicoo.vip

import android.app.Activity
import android.content.Intent
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.UserFlows
import com.brabevel.youyicoo.data.entity.PayBundle
import com.brabevel.youyicoo.data.entity.PayResult
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.pay.PayActivity
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import com.brabevel.youyicoo.ui.vip.video.VipFragment
import com.brabevel.youyicoo.ui.vip.viper.ViperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipTest {

    @After
    fun close() = UserFlows.closeAll()

    /** Runs the PayActivity that [host] started; hands its result back to [host] and returns the PayResult. */
    private fun pay(host: Activity): PayResult {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Waits for the host to start an activity for a result and keeps the recorded intent.
        assertTrue(waitFor { shadowOf(host).nextStartedActivityForResult?.also { started = it } != null })
        assertEquals(PayActivity::class.java.name, started!!.intent.component!!.className)
        // Builds PayActivity from that same intent, so it gets the bundle the host put in it.
        val controller = Robolectric.buildActivity(PayActivity::class.java, started!!.intent).setup()
        assertTrue(waitFor { controller.get().isFinishing })
        val shadow = shadowOf(controller.get())
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // Delivers the result to the host as if PayActivity had returned, so the host's result
        // handling runs.
        shadowOf(host).receiveResult(started!!.intent, shadow.resultCode, shadow.resultIntent)
        return shadow.resultIntent.getParcelableExtra<PayResult>(PayActivity.EXTRA_PAY_RESULT)!!
    }

    // Job: the VIP tab lists only the server's VIP videos, and a department filter narrows them
    @Test
    fun vipTabListsVipVideosAndFilters() {
        TestSupport.prepare()
        val main = UserFlows.launch(MainActivity::class.java)
        // VipFragment is taken from MainActivity's fragments without switching tabs.
        val vip = main.supportFragmentManager.fragments.first { it is VipFragment }.view!!
        val shown = { TestSupport.texts(vip) }
        assertTrue(shown().toString(), waitFor { "Laparoscopic appendectomy (VIP)" in shown() })
        // Non-VIP videos, such as the free and paid titles used elsewhere, must not appear in this
        // list.
        assertFalse(shown().any { it.startsWith("Laparoscopic cholecystectomy") || it.startsWith("Total knee") })
        UserFlows.click(vip, "Orthopedics")
        assertTrue(shown().toString(), waitFor { "Laparoscopic appendectomy (VIP)" !in shown() && shown().any { it.contains("Orthopedics") } })
    }

    // Job: the recharge page shows the server's rules, the first chosen; paying creates an unpaid order and no VIP
    @Test
    fun vipRechargeCreatesOrderAndStaysUnpaid() {
        TestSupport.prepare()
        val token = TestSupport.login()
        val viper = UserFlows.launch(ViperActivity::class.java)
        // Both recharge rules from the server must be listed before the selection is checked.
        assertTrue(waitFor { TestSupport.texts(viper).containsAll(listOf("1 month VIP", "12 months VIP")) })
        val rules = viper.findViewById<android.support.v7.widget.RecyclerView>(R.id.ruleRecycler)!!
        // The first rule row is selected by default and the second is not.
        assertTrue(rules.getChildAt(0).findViewById<View>(R.id.container)!!.isSelected)
        assertFalse(rules.getChildAt(1).findViewById<View>(R.id.container)!!.isSelected)
        val orders = TestSupport.server.count("rechargeOrders")
        viper.findViewById<View>(R.id.rechargeVipBtn)!!.performClick()
        val result = pay(viper)
        assertEquals(orders + 1, TestSupport.server.count("rechargeOrders"))
        val order = TestSupport.server.list("rechargeOrders").last()
        // The new order has recharge_vip "1" and status "0", so it was created but not paid.
        assertEquals(listOf("1", "0"), listOf(order.get("recharge_vip").asString, order.get("status").asString))
        assertEquals(-1, result.result)
        assertEquals(result.error, UserFlows.toast())
        // vip stays 0 on the server, as the order was never paid.
        assertEquals(0, TestSupport.server.user(token)!!.get("vip").asInt)
        waitFor(500) { false }
        // After the failed payment the screen must not have finished with RESULT_OK.
        assertFalse(viper.isFinishing && shadowOf(viper).resultCode == Activity.RESULT_OK)
    }

    // Job: buying a paid video creates a purchase order, the result comes back unpaid and the video stays locked
    @Test
    fun buyingPaidVideoLeavesItLocked() {
        TestSupport.prepare()
        TestSupport.completeProfile(UserFlows.loginAs("o_video_buyer"))
        // Launches the detail for video 3, the paid video, and waits for its purchase button.
        val detail = UserFlows.launch(VideoDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity::class.java).putExtra("extra_video_id", "3"))
        val buy = detail.findViewById<View>(R.id.purchaseVideo)!!
        assertTrue(waitFor { buy.isShown })
        val orders = TestSupport.server.count("purchaseOrders")
        buy.performClick()
        val result = pay(detail)
        assertEquals(orders + 1, TestSupport.server.count("purchaseOrders"))
        val order = TestSupport.server.list("purchaseOrders").last()
        assertEquals(0, order.get("status").asInt)
        assertEquals(-1, result.result)
        assertEquals(result.error, UserFlows.toast())
        waitFor(500) { false }
        // The purchase button is still shown after the failed payment, so the video stays locked.
        assertTrue(buy.isShown)
    }

    // A VIP user sees the renew label and the recharge screen reports VIP without paying
    @Test
    fun vipUserRenewsAndReturnsVip() {
        TestSupport.prepare()
        // Logs in as a seeded user who is already VIP, so the recharge screen shows the renew
        // label.
        UserFlows.loginAs("o_seed_doctor")
        val viper = UserFlows.launch(ViperActivity::class.java)
        assertTrue(waitFor { "立即续费" in TestSupport.texts(viper) })
        viper.finish()
        // Finishing the screen returns RESULT_OK to the caller even though no payment was made.
        assertEquals(Activity.RESULT_OK, shadowOf(viper).resultCode)
    }

    // An order the server refuses ends the pay screen with the server's message
    @Test
    fun refusedOrderReturnsServersMessage() {
        TestSupport.prepare()
        TestSupport.login()
        val intent = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("extra_pay_bundle", PayBundle(3, "999", 0, 1))
        val pay = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        assertTrue(waitFor { pay.isFinishing })
        val result = shadowOf(pay).resultIntent.getParcelableExtra<PayResult>(PayActivity.EXTRA_PAY_RESULT)!!
        // The result is -1 with the server's message as its error.
        assertEquals(PayResult(-1, "商品不存在"), result)
    }
}
