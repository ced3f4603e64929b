package com.brabevel.youyicoo.user

import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.UserFlows
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.ui.user.user.AuthUserActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @After
    fun close() = UserFlows.closeAll()

    // Job: WeChat login from a logged-out mine tab; a new user goes to the profile page; the mine tab shows the user
    @Test
    fun newUserLogsInFromMineTab() {
        TestSupport.prepare()
        userToken = ""
        UserFlows.asWeChatUser("o_test_openid_0002", "test-access-token-2") {
            val main = UserFlows.launch(MainActivity::class.java)
            val mine = UserFlows.mineTab(main)
            assertTrue(waitFor { "点击登录" in TestSupport.texts(mine) })
            UserFlows.click(mine, "点击登录")
            val login = UserFlows.open(LoginActivity::class.java, main)
            login.findViewById<View>(R.id.weiXinAuthImage)!!.performClick()
            assertTrue(waitFor { login.isFinishing })
            assertEquals("o_test_openid_0002", TestSupport.server.user(userToken)!!.get("openid").asString)
            val auth = UserFlows.open(AuthUserActivity::class.java, login)
            auth.findViewById<View>(R.id.iv_back)!!.performClick()
            assertTrue(TestSupport.texts(mine).toString(), waitFor { "New Tester" in TestSupport.texts(mine) })
        }
    }

    // An expired token brings up login; the request waiting for it then succeeds with the new token
    @Test
    fun expiredTokenLogsInAgainAndRetries() {
        TestSupport.prepare()
        val old = UserFlows.loginAs("o_test_openid_0003")
        TestSupport.completeProfile(old)
        TestSupport.server.expireToken(old)
        var result: Result<UserInfo>? = null
        val request = thread { result = runBlocking { userDataSource.getUserInfo() } }
        assertTrue(waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null })
        val login = UserFlows.open(LoginActivity::class.java)
        UserFlows.asWeChatUser("o_test_openid_0003", "test-access-token-3") {
            login.findViewById<View>(R.id.weiXinAuthImage)!!.performClick()
            assertTrue(waitFor { !request.isAlive })
        }
        assertNotEquals(old, userToken)
        assertEquals("Tester", ((result as Result.Success).data).userName)
    }

    // A refreshed token (20002) met by requests sent together (the purchased lists) is stored, and each request reaches the server again
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun refreshedTokenIsStoredAndRequestsResent() {
        TestSupport.prepare()
        val old = UserFlows.loginAs("o_refresh_buyer")
        TestSupport.completeProfile(old)
        for (type in 2..4) TestSupport.server.markPaid(UserFlows.api("POST", "purchaseOrders", old,
            "goods_type" to "$type", "goods_id" to "3", "pay_type" to "1").getJSONObject("data").getString("id"))
        Thread.sleep(11000) // the app caches GET responses by URL for 10 s; other tests read these lists as other users
        val main = UserFlows.launch(MainActivity::class.java)
        val mine = UserFlows.mineTab(main)
        val empty = main.getString(R.string.status_empty)
        // the profile and the (empty) history lists have loaded, so the refresh meets the purchased lists
        assertTrue(waitFor(15000) { TestSupport.texts(mine).let { "o_refresh_buyer" in it && it.count { t -> t == empty } == 3 } })
        val fresh = TestSupport.server.refreshToken(old)
        UserFlows.click(mine, "我的已购")
        val bought = listOf("Hernia Workshop (paid, upcoming)", "Total knee replacement (paid)", "Knee replacement rehabilitation (paid)")
        assertTrue(waitFor { TestSupport.texts(mine).containsAll(bought) })
        assertEquals(fresh, userToken)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }

    // Skipping login reports no login: the mine tab stays logged out
    @Test
    fun skipLeavesMineTabLoggedOut() {
        TestSupport.prepare()
        userToken = ""
        val main = UserFlows.launch(MainActivity::class.java)
        val mine = UserFlows.mineTab(main)
        assertTrue(waitFor { "点击登录" in TestSupport.texts(mine) })
        UserFlows.click(mine, "点击登录")
        val login = UserFlows.open(LoginActivity::class.java, main)
        login.findViewById<View>(R.id.tvSkip)!!.performClick()
        assertTrue(login.isFinishing)
        waitFor(1000) { false }
        assertEquals("", userToken)
        assertTrue("点击登录" in TestSupport.texts(mine))
    }
}
