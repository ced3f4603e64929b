/*
 * Opens meeting screens directly from intents and checks what they show and where they lead,
 * against the test server after a logged-in setup. The first test follows a paid meeting's detail
 * through the venue list, the module page and the buy action. The second gives the preload screen
 * a meeting id and status and expects it to start the web page and finish. Started intents are
 * caught with TestSupport.nextStarted inside waitFor, since each screen loads its data
 * asynchronously.
 */
package com.brabevel.youyicoo.live

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.ui.live.detail.WebViewActivity
import com.brabevel.youyicoo.ui.meeting.detail.MeetingDetailActivity
import com.brabevel.youyicoo.ui.meeting.preload.MeetingPreloadActivity
import com.brabevel.youyicoo.ui.meeting.detail.ModuleFragment
import com.brabevel.youyicoo.ui.pay.PayActivity
import com.brabevel.youyicoo.widget.NoScrollWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeetingDetailTest {

    // Job: a paid meeting's detail shows its venues, its modules (HTML decoded) and a buy button
    @Test
    fun paidMeetingShowsVenuesModulesAndBuy() {
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val intent = Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity::class.java)
            .putExtra(MeetingDetailActivity.EXTRA_MEETING_ID, "3")
        val activity = Robolectric.buildActivity(MeetingDetailActivity::class.java, intent).setup().get()
        val status = activity.findViewById<TextView>(R.id.meetingStatus)!!
        // The status text is filled only after the detail loads, so its purchase suffix shows that
        // the data has arrived.
        assertTrue(waitFor { status.text.endsWith("购买观看") })
        assertTrue(texts(activity).containsAll(listOf("Hernia Workshop (paid, upcoming)", "会场", "Schedule")))
        assertTrue(waitFor { activity.findViewById<RecyclerView>(R.id.uekRecycler)?.let { "Hall B: Hernia" in texts(it) } == true })
        activity.findViewById<RecyclerView>(R.id.uekRecycler)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var venue: Intent? = null
        assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { venue = it } != null })
        // A venue row starts a detail screen for the venue's own meeting id, 12, not the parent's
        // 3.
        assertEquals("12", venue!!.getStringExtra(MeetingDetailActivity.EXTRA_MEETING_ID))

        activity.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        // Module pages live as child fragments of the pager's fragments, so the search flattens
        // each childFragmentManager.
        val module = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ModuleFragment>().single()
        assertTrue(waitFor { shadowOf(module.view!!.findViewById<NoScrollWebView>(R.id.webView)!!).lastLoadDataWithBaseURL != null })
        // A literal closing p tag in the loaded data shows the module HTML was decoded before
        // loading, not passed on escaped.
        assertTrue(shadowOf(module.view!!.findViewById<NoScrollWebView>(R.id.webView)!!).lastLoadDataWithBaseURL.data
            .contains("实操训练</p>"))

        // For this paid meeting the status label also acts as the buy button.
        status.performClick()
        var next: Intent? = null
        assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { next = it } != null })
        assertEquals(PayActivity::class.java.name, next!!.component!!.className)
    }

    // The preload screen refetches a live meeting and hands a free one on to its web page
    @Test
    fun preloadHandsFreeLiveMeetingToWebPage() {
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val intent = Intent(RuntimeEnvironment.getApplication(), MeetingPreloadActivity::class.java)
            .putExtra("extra_meeting_id", "1").putExtra("extra_meeting_status", 2)
        val activity = Robolectric.buildActivity(MeetingPreloadActivity::class.java, intent).setup().get()
        var next: Intent? = null
        assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { next = it } != null })
        assertEquals(WebViewActivity::class.java.name, next!!.component!!.className)
        // Handing on to the web page also finishes the preload screen.
        assertTrue(activity.isFinishing)
    }
}
