/*
 * Checks the mine tab's data against the test server on a fixed 360 by 640 dp screen. The first
 * test logs in as a seeded user and posts a read. It expects the profile name, that article in
 * history and stats showing 2, then the purchased list in place of history. The second reads an
 * article as a guest and sees it in local history. It then logs in through the purchased entry and
 * expects the local read to reach the server under the new user. UserFlows.closeAll runs after
 * each test.
 */
package com.brabevel.youyicoo.mine

import android.content.Intent
import android.view.View
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.UserFlows
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineTest {

    @After
    fun close() = UserFlows.closeAll()

    // Job: logged in, the mine tab shows the server's profile and stats, history and purchased goods
    @Test
    fun mineTabShowsServerProfileHistoryAndPurchased() {
        TestSupport.prepare()
        val token = UserFlows.loginAs("o_seed_doctor")
        // Posting a read of article 4 puts "Hernia mesh choice" in this user's history.
        UserFlows.api("POST", "reads", token, "read_obj" to "4", "read_obj_id" to "4")
        Thread.sleep(11000) // the app caches GET responses by URL for 10 s; earlier tests read these lists as other users
        val main = UserFlows.launch(MainActivity::class.java)
        val mine = UserFlows.mineTab(main)
        val shown = { TestSupport.texts(mine) }
        // The current text list is the failure message; at least two views must read 2 for the
        // stats part to pass.
        assertTrue(shown().toString(), waitFor(15000) { shown().containsAll(listOf("Li Ming", "Hernia mesh choice")) && shown().count { it == "2" } >= 2 })
        UserFlows.click(mine, "我的已购")
        assertTrue(shown().toString(), waitFor { "Total knee replacement (paid)" in shown() })
        // Switching to purchased replaces the history list, so the read article must no longer be
        // on screen.
        assertTrue("Hernia mesh choice" !in shown())
    }

    // Job: a guest's article view is in the local history and reaches the server at login
    @Test
    fun guestReadIsLocalThenPushedAtLogin() {
        TestSupport.prepare()
        // An empty token makes the app treat the user as a guest, so the read is only recorded in
        // ReadRecordDao.
        userToken = ""
        val app = RuntimeEnvironment.getApplication()
        val article = UserFlows.launch(ArticleDetailActivity::class.java, Intent(app, ArticleDetailActivity::class.java).putExtra("extra_article_id", "4"))
        assertTrue(waitFor { "Hernia mesh choice" in TestSupport.texts(article) })
        assertTrue(waitFor { ReadRecordDao.getReadRecordArticles().any { it.id == "4" } })
        val main = UserFlows.launch(MainActivity::class.java)
        val mine = UserFlows.mineTab(main)
        assertTrue(TestSupport.texts(mine).toString(), waitFor { "Hernia mesh choice" in TestSupport.texts(mine) })
        // Server reads are counted before login so the wait below can detect the pushed record.
        val readsBefore = TestSupport.server.count("reads")
        // For a guest the purchased entry leads to LoginActivity.
        UserFlows.click(mine, "我的已购")
        val login = UserFlows.open(LoginActivity::class.java)
        login.findViewById<View>(com.brabevel.youyicoo.R.id.weiXinAuthImage)!!.performClick()
        assertTrue(waitFor { userToken.isNotEmpty() && TestSupport.server.count("reads") > readsBefore })
        val uid = TestSupport.server.user(userToken)!!.get("id").asString
        // The pushed read carries the new user's id and article 4, so it is the guest read and not
        // another one.
        assertTrue(TestSupport.server.list("reads").any { it.get("user_id").asString == uid && it.get("read_obj_id").asString == "4" })
    }
}
