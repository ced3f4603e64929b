/*
 * Checks the video tab of MainActivity against the test server: the first list, two filter rows
 * and opening a video's detail. The test switches the ViewPager to page 1 and reads the
 * VideoFragment's adapter. Each filter tab it selects replaces the adapter's data, and the test
 * waits for the exact id list that results. The recycler is then laid out by hand so the first
 * data row can be clicked.
 */
package com.brabevel.youyicoo.video

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.video.VideoFragment
import com.brabevel.youyicoo.ui.video.adapter.VideoAdapter
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoTabTest {

    // Job: the video tab lists the server's videos, a filter narrows them, an item opens the detail
    @Test
    fun videoTabListsFiltersAndOpensDetail() {
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<VideoFragment>().single()
        val adapter = fragment.adapter as VideoAdapter
        // Video 3 is not in this list; only ids 1, 2 and 4 come back.
        assertTrue(waitFor { adapter.data.size == 3 })
        assertEquals(listOf("1", "2", "4"), adapter.data.map { it.id })

        val doctors = fragment.view!!.findViewById<android.view.View>(R.id.classDoctor)!!.findViewById<TabLayout>(R.id.categoryTabLayout)!!
        assertTrue(waitFor { doctors.tabCount == 3 })
        // Tabs 1 and 2 hold doctor names; tab 0 is not checked.
        assertEquals(listOf("Li Ming", "Zhao Lei"), (1..2).map { (doctors.getTabAt(it)!!.customView as android.widget.TextView).text.toString() })
        doctors.getTabAt(2)!!.select()
        assertTrue(waitFor { adapter.data.map { it.id } == listOf("4") })

        val cost = fragment.view!!.findViewById<android.view.View>(R.id.classCost)!!
        cost.findViewById<TabLayout>(R.id.categoryTabLayout)!!.getTabAt(3)!!.select()
        assertTrue(waitFor { adapter.data.map { it.id } == listOf("2") })

        val recycler = fragment.view!!.findViewById<RecyclerView>(R.id.uekRecycler)!!
        // Robolectric does not lay out this list on its own here, so it is measured and laid out
        // at 1080 by 1920 to create view holders.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        // Position headerLayoutCount is the first data row, which after the cost filter holds
        // video "2".
        val row = recycler.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView
        row.performClick()
        var next: android.content.Intent? = null
        assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { next = it } != null })
        assertEquals(VideoDetailActivity::class.java.name, next!!.component!!.className)
        assertEquals("2", next!!.getStringExtra("extra_video_id"))
    }
}
