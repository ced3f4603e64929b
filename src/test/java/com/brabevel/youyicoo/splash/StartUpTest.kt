/*
 * Runs the splash screen through several starts and checks the path it picks. next waits for an
 * activity started from a screen and pops it, returning null if none appears in time; launch
 * builds a fresh SplashActivity as the launcher would. The main test resets the start-up flags and
 * cached config, refuses privacy once, then accepts and follows the guide to main. Later starts
 * while logged out go to login once and then straight to main. Two shorter tests show the splash
 * still reaches main when the server is down or stalls, restoring the server in finally so later
 * tests are unaffected.
 */
package com.brabevel.youyicoo.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.app.common.appUpdate
import com.brabevel.youyicoo.app.common.firstNeedLogin
import com.brabevel.youyicoo.app.common.showGuide
import com.brabevel.youyicoo.app.common.showPrivacy
import com.brabevel.youyicoo.app.common.showUpdateVersionSettingTips
import com.brabevel.youyicoo.app.common.updateAppTipsVersion
import com.brabevel.youyicoo.data.db.dao.KVDao
import com.brabevel.youyicoo.data.source.CommonRepository
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.guide.GuideActivity
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.mine.settings.detail.SettingsItemDetailActivity
import com.brabevel.youyicoo.ui.splash.SplashActivity
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.widget.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartUpTest {

    /**
     * The result of waitFor is ignored, so a timeout yields null rather than failing here;
     * nextStartedActivity removes what it returns, so each call moves to the next start.
     */
    private fun next(activity: Activity, timeoutMs: Long = 8000): Intent? {
        waitFor(timeoutMs) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()

    // Job: start-up (privacy once, a refusal closes it; config, update tips, guide, then login or main)
    @Test
    fun firstStartShowsPrivacyThenGuideThenLoginOrMain() {
        TestSupport.prepare()
        UserContext.logout()
        // Setting these flags and clearing the cached config, channel and update makes the run
        // behave as a first install.
        showPrivacy = true
        showGuide = true
        firstNeedLogin = true
        KVDao.delete(CommonRepository.KEY_SYSTEM_CONFIG)
        AppGlobals.channel = ""
        appUpdate = null
        updateAppTipsVersion = "1" // the tips were last raised for version 1; the server offers 1.1.0
        // a refusal closes the splash and goes no further; the next start asks again
        val refused = launch()
        (refused.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyDialog).dialog!!.findViewById<TextView>(R.id.btnDisagree)!!.performClick()
        assertTrue(refused.isFinishing)
        assertTrue(showPrivacy)
        // Three seconds with nothing started shows the refusal did not fall through to the next
        // step.
        assertNull(next(refused, 3000))

        val splash = launch()
        val dialog = splash.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyDialog
        val content = dialog.dialog!!.findViewById<TextView>(R.id.tvPrivacyContent)!!
        (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(content) }
        assertEquals(SettingsItemDetailActivity::class.java.name, next(splash)!!.component!!.className)
        // The flag is already cleared before agree is pressed.
        assertFalse(showPrivacy)
        dialog.dialog!!.findViewById<TextView>(R.id.btnAgree)!!.performClick()

        val guideIntent = next(splash)!!
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(showGuide)
        // After agreeing, the splash has fetched the system config: it is cached in KVDao and the
        // channel is set to the server's web path.
        assertNotNull(KVDao.queryValue(CommonRepository.KEY_SYSTEM_CONFIG))
        assertEquals(TestSupport.server.url() + "web/", AppGlobals.channel)
        assertTrue(waitFor { appUpdate != null })
        assertEquals("1.1.0", appUpdate!!.versionName)
        // The server offers 1.1.0 while the tips were last raised for 1, so the settings tip flag
        // is set.
        assertTrue(showUpdateVersionSettingTips)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)!!
        assertEquals(5, pager.adapter!!.count)
        pager.currentItem = 4
        waitFor(300) { false }
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.hasOnClickListeners() }.performClick()
        assertEquals(MainActivity::class.java.name, next(guide)!!.component!!.className)
        assertTrue(guide.isFinishing)

        // second start, logged out: no dialog, login first; leaving login moves the splash on to main
        val second = launch()
        assertNull(second.supportFragmentManager.findFragmentByTag("PrivacyDialog"))
        val loginIntent = next(second)!!
        assertEquals(LoginActivity::class.java.name, loginIntent.component!!.className)
        // The splash stays alive while login is open, so it can move on once login is left.
        assertFalse(second.isFinishing)
        Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get().onBackPressed()
        assertEquals(MainActivity::class.java.name, next(second)!!.component!!.className)
        assertTrue(second.isFinishing)

        // third start: login was offered once, so straight to main
        waitFor(500) { false }
        // Any further starts from the second splash are drained into extra for the failure message
        // below; generateSequence stops at the first null.
        val extra = generateSequence { shadowOf(second).nextStartedActivity }.map { it.component!!.className }.toList()
        val third = launch()
        assertEquals(MainActivity::class.java.name, next(third)!!.component!!.className)
        assertTrue("also started: $extra", third.isFinishing)
    }

    @Test
    fun serverUnreachableSplashStillMovesOn() {
        TestSupport.prepare()
        TestSupport.login()
        // The try/finally brings the server back even when an assertion fails.
        TestSupport.server.down(true)
        try {
            val splash = launch()
            // The 6 s wait bounds how long the splash may take when its requests fail.
            assertEquals(MainActivity::class.java.name, next(splash, 6000)!!.component!!.className)
            assertTrue(splash.isFinishing)
        } finally {
            TestSupport.server.down(false)
        }
    }

    @Test
    fun slowServerSplashMovesOnAfterItsTimeout() {
        TestSupport.prepare()
        TestSupport.login()
        TestSupport.server.stall(true)
        try {
            val splash = launch()
            // Advancing the main looper's clock by 2.1 s, with no real waiting, is enough for the
            // splash to give up on the stalled request and start main.
            shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS)
            // The ?. chain makes a missing start fail the equality check instead of throwing.
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
            assertTrue(splash.isFinishing)
        } finally {
            TestSupport.server.stall(false)
        }
    }
}
