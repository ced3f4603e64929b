/*
 * Checks the main screen as a logged-out user. The five bottom tabs and the pager must stay in
 * step both ways, and the header and search bar hide only on the last tab. Search opens its own
 * screen. The VIP entry sends a guest to login but a user with a filled profile to the VIP screen.
 * Creating MainActivity also starts MessageService, which is checked first, and tabs finds the
 * bar's tab views so they can be clicked by index.
 */
package com.brabevel.youyicoo.main

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.module.service.MessageService
import com.brabevel.youyicoo.ui.home.HomeFragment
import com.brabevel.youyicoo.ui.live.LiveFragment
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.main.adapter.MainAdapter
import com.brabevel.youyicoo.ui.mine.MineFragment
import com.brabevel.youyicoo.ui.search.SearchActivity
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.ui.video.VideoFragment
import com.brabevel.youyicoo.ui.vip.video.VipFragment
import com.brabevel.youyicoo.ui.vip.viper.ViperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Walks the view tree depth first and keeps views whose class name ends in
     * BottomNavigationTab, so list order follows layout order and index i is bar position i.
     */
    private fun tabs(view: View): List<View> = when {
        view.javaClass.simpleName.endsWith("BottomNavigationTab") -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { tabs(view.getChildAt(it)) }
        else -> emptyList()
    }

    // Job: main screen (five tabs, bar and pager together, search, header, VIP gate, message service)
    @Test
    fun fiveTabsFollowTheBarAndHeaderHidesOnMine() {
        TestSupport.prepare()
        // Logging out first makes the first VIP click land on login.
        UserContext.logout()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(MessageService::class.java.name, shadowOf(main).nextStartedService.component!!.className)
        val bar = main.findViewById<BottomNavigationBar>(R.id.navigationBar)!!
        val pager = main.findViewById<ViewPager>(R.id.viewPager)!!
        val header = main.findViewById<View>(R.id.homeTopHeader)!!
        val search = main.findViewById<View>(R.id.homeSearch)!!
        assertEquals(listOf("首页", "视频", "直播", "会员", "我的"), texts(bar))
        val kinds = listOf(HomeFragment::class, VideoFragment::class, LiveFragment::class, VipFragment::class, MineFragment::class)
        val items = tabs(bar)
        // Visits every tab once in a non-sequential order, ending on the first tab.
        for (i in listOf(3, 1, 4, 2, 0)) {
            items[i].performClick()
            // The condition never holds, so this only lets 300 ms pass for the switch to settle.
            waitFor(300) { false }
            assertEquals(i, pager.currentItem)
            val fragment = (pager.adapter as MainAdapter).getItem(i)
            assertEquals(kinds[i], fragment::class)
            assertTrue(fragment.isAdded && fragment.view!!.isShown)
            // Index 4 is MineFragment, the only page where header and search are hidden.
            assertEquals(i != 4, header.isShown)
            assertEquals(i != 4, search.isShown)
        }
        // Setting the pager directly checks the reverse link: the bar must follow to position 3.
        pager.currentItem = 3
        waitFor(300) { false }
        assertEquals(3, bar.currentSelectedPosition)

        search.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val openVip = header.findViewById<View>(R.id.openVip)!!
        openVip.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val token = TestSupport.login()
        val user = TestSupport.server.user(token)!!
        // Filling these profile fields on the server user, plus sex below, lets the second VIP
        // click pass the gate and open ViperActivity.
        mapOf("userName" to "Tester", "userTel" to "13800000009", "sectionId" to "1", "hospitalId" to "Peking Hospital",
            "positionalTitle" to "Chief physician").forEach { (k, v) -> user.addProperty(k, v) }
        user.addProperty("sex", 1)
        openVip.performClick()
        // The gate decides asynchronously after login, so the start is awaited before it is read.
        assertTrue(waitFor { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals(ViperActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
