/*
 * Walks the settings screen for a logged-in user against the test server. Each of the three info
 * items opens a detail page whose web view gets the server's text. Feedback is refused without a
 * description and sent once one is given. An offered update is downloaded from the app info
 * screen, and logout returns the mine tab to its login prompt. UserFlows.open builds the activity
 * started from settings, and the update part loads the system config before running the update
 * check.
 */
package com.brabevel.youyicoo.mine

import android.view.View
import android.widget.EditText
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.UserFlows
import com.brabevel.youyicoo.app.common.appUpdate
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.data.getCommonDataSource
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.mine.settings.AppInfoActivity
import com.brabevel.youyicoo.ui.mine.settings.SettingsActivity
import com.brabevel.youyicoo.ui.mine.settings.detail.SettingsItemDetailActivity
import com.brabevel.youyicoo.ui.mine.settings.feedback.FeedBackActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.lzh.framework.updatepluginlib.UpdateBuilder
import org.lzh.framework.updatepluginlib.flow.Launcher
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun close() = UserFlows.closeAll()

    // Job: detail pages, feedback, app update download and logout from the settings screen
    @Test
    fun detailPagesFeedbackUpdateAndLogout() {
        TestSupport.prepare()
        TestSupport.login()
        val settings = UserFlows.launch(SettingsActivity::class.java)
        // Each pair is a clickable item id and a phrase the matching detail page must load into
        // its web view.
        for ((id, text) in listOf(R.id.concatUs to "Contact us: 400-000-0000", R.id.privacy to "Test privacy policy text.",
                R.id.termsUse to "Test terms of use.")) {
            settings.findViewById<View>(id)!!.performClick()
            val detail = UserFlows.open(SettingsItemDetailActivity::class.java, settings)
            val web = shadowOf(detail.findViewById<android.webkit.WebView>(R.id.webView)!!)
            // The phrase is also the failure message, naming which page did not load.
            assertTrue(text, waitFor { web.lastLoadDataWithBaseURL?.data?.contains(text) == true })
        }

        settings.findViewById<View>(R.id.feedBack)!!.performClick()
        val feedback = UserFlows.open(FeedBackActivity::class.java, settings)
        val fields = listOf(R.id.etFeedbackLabel, R.id.etFeedbackDesc, R.id.etFeedbackContact).map { feedback.findViewById<EditText>(it)!! }
        // Only the label and contact are filled, leaving the description empty for the first
        // submit.
        fields[0].setText("播放卡顿")
        fields[2].setText("13800000009")
        val before = TestSupport.server.count("suggests")
        feedback.findViewById<View>(R.id.btnSubmit)!!.performClick()
        // The condition never holds, so this just gives a rejected submit a second in which a
        // request could reach the server.
        waitFor(1000) { false }
        assertEquals(feedback.getString(R.string.feedback_desc_not_empty), UserFlows.toast())
        // The unchanged count shows the empty description stopped the request, not only raised a
        // toast.
        assertEquals(before, TestSupport.server.count("suggests"))
        fields[1].setText("视频第二分钟开始卡住")
        feedback.findViewById<View>(R.id.btnSubmit)!!.performClick()
        assertTrue(waitFor { TestSupport.server.count("suggests") == before + 1 })
        val sent = TestSupport.server.list("suggests").last()
        // The three fields map in order to the stored keys title, details and contact.
        assertEquals(listOf("播放卡顿", "视频第二分钟开始卡住", "13800000009"), listOf("title", "details", "contact").map { sent.get(it).asString })

        runBlocking { getCommonDataSource().getSystemConfig(false) }
        UpdateBuilder.create().check()
        // The update check fills appUpdate asynchronously, and the app info screen needs it to
        // show the update row.
        assertTrue(waitFor { appUpdate != null })
        settings.findViewById<View>(R.id.appUpdate)!!.performClick()
        val info = UserFlows.open(AppInfoActivity::class.java, settings)
        val update = info.findViewById<View>(R.id.updateVersion)!!
        assertTrue(update.isShown)
        update.performClick()
        // The downloaded file's text holds the test server's marker, showing the download came
        // from it.
        assertTrue(waitFor { Launcher.getInstance().lastDownloaded?.readText()?.contains("replacement-server test apk") == true })

        settings.findViewById<View>(R.id.btnLoginOut)!!.performClick()
        // Logout takes effect at once, before any screen changes.
        assertTrue(isUserNeedLogin())
        val main = UserFlows.open(MainActivity::class.java, settings)
        val mine = UserFlows.mineTab(main)
        assertTrue(waitFor { "点击登录" in TestSupport.texts(mine) })
    }
}
