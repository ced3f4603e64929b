/*
 * Checks the home tab of MainActivity for a user with a complete profile. The home fragment's list
 * holds one label row of itemDataType 9999 per block, mirrored by a tab strip. Selecting a tab
 * scrolls its label to the top, and tapping a video row starts VideoDetailActivity with that
 * video's id. The label's more control switches the main pager to its second page.
 */
package com.brabevel.youyicoo.home

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ui.home.adapter.HomeTabAdapter
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    // Job: home feed (blocks in order with titles, tab tap scrolls, video item opens detail, "more" switches)
    @Test
    fun blocksInOrderTabScrollsVideoOpensDetail() {
        TestSupport.prepare()
        val token = TestSupport.login()
        val user = TestSupport.server.user(token)!!
        // Fills the user's profile on the server, as completeProfile does, but with other values.
        mapOf("userName" to "Tester", "userTel" to "13800000009", "sectionId" to "1", "hospitalId" to "Peking Hospital",
            "positionalTitle" to "Chief physician").forEach { (k, v) -> user.addProperty(k, v) }
        user.addProperty("sex", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mainPager = main.findViewById<ViewPager>(R.id.viewPager)!!
        // The home page is the pager's page 0; its fragment is taken from the pager adapter, and
        // its view is read directly.
        val home = (mainPager.adapter!!.instantiateItem(mainPager, 0) as android.support.v4.app.Fragment).view!!
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter as HomeTabAdapter
        assertTrue(waitFor { adapter.data.isNotEmpty() })
        val labels = listOf("Live now", "Meetings", "Videos", "Articles", "Doctors")
        assertEquals(labels, adapter.data.filter { it.itemDataType == 9999 }.map { it.itemDataName })
        assertTrue(list.isShown)
        val tabs = home.findViewById<TabLayout>(R.id.internalTabLayout)!!
        assertEquals(labels, TestSupport.texts(tabs))

        tabs.getTabAt(2)!!.select()
        val manager = list.layoutManager as LinearLayoutManager
        val videos = adapter.data.indexOfFirst { it.itemDataType == 9999 && it.itemDataName == "Videos" }
        // Tab index 2 is Videos, so the list must scroll until that label row is the first visible
        // item.
        assertTrue(waitFor { manager.findFirstVisibleItemPosition() == videos })
        assertEquals("Videos", list.findViewHolderForAdapterPosition(videos)!!.itemView.findViewById<TextView>(R.id.labelText)!!.text.toString())

        val video = adapter.data.indexOfFirst { it is VideoLists }
        list.findViewHolderForAdapterPosition(video)!!.itemView.performClick()
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        assertTrue(waitFor { shadowOf(main).peekNextStartedActivity() != null })
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals((adapter.data[video] as VideoLists).id, detail.getStringExtra("extra_video_id"))

        list.findViewHolderForAdapterPosition(videos)!!.itemView.findViewById<TextView>(R.id.more)!!.performClick()
        // The Videos label's more control must switch the main pager to page 1.
        assertTrue(waitFor(1000) { mainPager.currentItem == 1 })
    }
}
