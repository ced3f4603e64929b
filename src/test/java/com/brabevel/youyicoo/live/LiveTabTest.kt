/*
 * Drives the live tab of the main screen through Robolectric against the test server, checking its
 * list, its two filter tab bars and where a tapped row leads. Each test first calls liveTab, which
 * resets state, logs in with a profile, builds MainActivity and turns its pager to the live page.
 * select and clickRow then act on the returned fragment. The server lists meetings in the order 3,
 * 1, 4, 2, so row indices in the tests map to those ids. clickRow waits for the started intent and
 * returns it, so each test can check the target screen and its extras.
 */
package com.brabevel.youyicoo.live

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.server
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.module.polyv.WebViewContainer
import com.brabevel.youyicoo.ui.live.LiveFragment
import com.brabevel.youyicoo.ui.live.detail.WebViewActivity
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.meeting.detail.MeetingDetailActivity
import com.brabevel.youyicoo.ui.wpb.WonderfulPlayBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveTabTest {

    /**
     * Pager index 2 is the live page; single() fails the test unless exactly one LiveFragment is
     * attached.
     */
    private fun liveTab(): Pair<MainActivity, LiveFragment> {
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 2
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<LiveFragment>().single()
    }

    /**
     * filter is the id of one filter block (classCity or classType), each holding its own
     * categoryTabLayout; the tab whose custom TextView shows name exactly is selected, and
     * single() fails on zero or several matches.
     */
    private fun select(fragment: LiveFragment, filter: Int, name: String) {
        val tabs = fragment.view!!.findViewById<View>(filter)!!.findViewById<TabLayout>(R.id.categoryTabLayout)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { (it.customView as android.widget.TextView).text == name }.select()
    }

    private fun clickRow(activity: MainActivity, fragment: LiveFragment, index: Int): Intent {
        val recycler = fragment.view!!.findViewById<RecyclerView>(R.id.uekRecycler)!!
        // Robolectric does not lay views out by itself, so without measure and layout no holders
        // are bound and findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        // Header views come first in the adapter, so row index 0 sits at position
        // headerLayoutCount + 0.
        recycler.findViewHolderForAdapterPosition(fragment.adapter.headerLayoutCount + index)!!.itemView.performClick()
        var next: Intent? = null
        // The lambda stores the first started intent it sees in next, so waiting and capturing
        // happen in one step.
        assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { next = it } != null })
        return next!!
    }

    // Job: the live tab lists the server's meetings; the city and type filters narrow them; a click records the view
    @Test
    fun liveTabListsAndFiltersMeetings() {
        val (activity, fragment) = liveTab()
        val adapter = fragment.adapter
        // The list loads asynchronously, so its size is awaited before its order is checked.
        assertTrue(waitFor { adapter.data.size == 4 })
        assertEquals(listOf("3", "1", "4", "2"), adapter.data.map { it.id })
        assertTrue(waitFor { fragment.view!!.findViewById<View>(R.id.classCity)!!.findViewById<TabLayout>(R.id.categoryTabLayout)!!.tabCount > 1 })

        select(fragment, R.id.classCity, "Shanghai")
        assertTrue(waitFor { adapter.data.map { it.id } == listOf("2") })
        select(fragment, R.id.classType, "正在直播")
        // Meeting 1 was not in the Shanghai result, so the expected list shows this type selection
        // is checked on its own and not narrowed by the city tab.
        assertTrue(waitFor { adapter.data.map { it.id } == listOf("1") })

        clickRow(activity, fragment, 0)
        // After the filters only meeting 1 is shown, so clicking row 0 must post a read with
        // read_obj 2 and read_obj_id 1.
        assertTrue(waitFor { server.list("reads").any { it["read_obj"].asInt == 2 && it["read_obj_id"].asInt == 1 } })
    }

    // Job: a free live meeting opens the web page screen with its live URL
    @Test
    fun freeLiveMeetingOpensWebPage() {
        val (activity, fragment) = liveTab()
        assertTrue(waitFor { fragment.adapter.data.size == 4 })
        // Row 1 is meeting 1 in the order 3, 1, 4, 2.
        val next = clickRow(activity, fragment, 1)
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
        val web = page.findViewById<WebViewContainer>(R.id.webView)!!
        // The page is built from the captured intent, so the loaded URL shows which live address
        // the row passed on.
        assertEquals(server.url() + "files/live1.flv", shadowOf(web).lastLoadedUrl)
        assertTrue(page.findViewById<View>(R.id.appBar)!!.isShown)
    }

    // A row opens by its live status: upcoming and ended meetings their detail, a replay its replay screen
    @Test
    fun rowsOpenByLiveStatus() {
        val (activity, fragment) = liveTab()
        assertTrue(waitFor { fragment.adapter.data.size == 4 })
        // Row 0 is meeting 3, which opens its detail with the id as an extra; row 2 is meeting 4
        // and row 3 is meeting 2.
        clickRow(activity, fragment, 0).let {
            assertEquals(MeetingDetailActivity::class.java.name, it.component!!.className)
            assertEquals("3", it.getStringExtra(MeetingDetailActivity.EXTRA_MEETING_ID))
        }
        assertEquals(MeetingDetailActivity::class.java.name, clickRow(activity, fragment, 2).component!!.className)
        assertEquals(WonderfulPlayBackActivity::class.java.name, clickRow(activity, fragment, 3).component!!.className)
    }
}
