/*
 * Robolectric end-to-end test of the replay screen for video id 2, using comments seeded through
 * the API before WonderfulPlayBackActivity opens. It checks that play loads the first episode URL
 * and that picking the third episode switches the URL. It checks that the module page renders its
 * HTML, that a comment sent from the bottom bar reaches both the list and the mock server, and
 * that praise posts a zan. Finally it checks that rows inside comment threads either open the
 * whole thread or take a reply. Page fragments are found through the activity's manager and then
 * the PlayBackFragment's child manager, and each lookup uses single(), so it fails unless exactly
 * one such fragment exists.
 */
package com.brabevel.youyicoo.wpb

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.server
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.UserFlows
import com.brabevel.youyicoo.rowAt
import com.brabevel.youyicoo.shownDialog
import com.brabevel.youyicoo.startedFrom
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ui.meeting.detail.ModuleFragment
import com.brabevel.youyicoo.ui.wpb.PlayBackFragment
import com.brabevel.youyicoo.ui.wpb.WonderfulPlayBackActivity
import com.brabevel.youyicoo.ui.wpb.content.CommentFragment
import com.brabevel.youyicoo.ui.wpb.content.VideoDiversityFragment
import com.brabevel.youyicoo.widget.BottomInputDialog
import com.brabevel.youyicoo.widget.NoScrollWebView
import com.brabevel.youyicoo.widget.VideoPlayerContainerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayBackTest {

    // Job: a replay meeting plays its episodes, shows its modules and takes comments; a count row opens its comment
    @Test
    fun replayPlaysEpisodesShowsModulesAndTakesComments() {
        TestSupport.prepare()
        val token = TestSupport.loginWithProfile()
        // Posts a comment on object 2 as the logged-in user and returns the new id from the
        // response; the default reply of "0" is used for top-level comments, and another comment's
        // id makes the new one a reply under it.
        fun post(text: String, reply: String = "0") = UserFlows.api("POST", "comments", token, "comment_obj" to "2",
            "comment_obj_id" to "2", "reply_id" to reply, "comment_content" to text).getJSONObject("data").getString("id")
        // "Which approach?" gets four replies and "Slides?" five; both parent ids are kept for the
        // thread checks at the end.
        val oldest = post("Which approach?").also { id -> repeat(4) { post("Lateral $it", id) } }
        val folded = post("Slides?").also { id -> repeat(5) { post("Soon $it", id) } }
        val intent = Intent(RuntimeEnvironment.getApplication(), WonderfulPlayBackActivity::class.java).putExtra("extra_video_id", "2")
        val activity = Robolectric.buildActivity(WonderfulPlayBackActivity::class.java, intent).setup().get()
        val container = activity.findViewById<VideoPlayerContainerLayout>(R.id.videoContainer)!!
        assertTrue(waitFor { "Joint Surgery Forum (VIP replay)" in texts(activity) })
        container.findViewById<View>(R.id.play)!!.performClick()
        assertEquals(server.url() + "files/v3.mp4", container.videoPlayerView.playUrl)

        val fm = activity.supportFragmentManager
        val pages = fm.fragments.filterIsInstance<PlayBackFragment>().single().childFragmentManager
        val episodes = pages.fragments.filterIsInstance<VideoDiversityFragment>().single()
        val list = episodes.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == 3 })
        // The list is measured and laid out by hand at 1080x1920 so view holders exist;
        // findViewHolderForAdapterPosition gives null for rows never laid out.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        container.findViewById<View>(R.id.play)!!.performClick()
        assertEquals(server.url() + "files/v4.mp4", container.videoPlayerView.playUrl)

        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        // Page index 2 holds the module page; its WebView is then checked for the HTML handed to
        // loadDataWithBaseURL.
        pager.currentItem = 2
        val module = pages.fragments.filterIsInstance<ModuleFragment>().single()
        val web = module.view!!.findViewById<NoScrollWebView>(R.id.webView)!!
        assertTrue(waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("agenda</p>") == true })

        activity.findViewById<View>(R.id.tvComment)!!.performClick()
        // A condition that never holds makes waitFor run to its limit of 300, letting work posted
        // by the comment tap finish before the pager is checked.
        waitFor(300) { false }
        // The comment button is expected to switch the pager to page 1, where the comment list is.
        assertEquals(1, pager.currentItem)
        val dialog = fm.fragments.filterIsInstance<BottomInputDialog>().single().dialog!!
        dialog.findViewById<EditText>(R.id.etComment)!!.setText("Great replay")
        dialog.findViewById<View>(R.id.tvSend)!!.performClick()
        val comments = pages.fragments.filterIsInstance<CommentFragment>().single()
        assertTrue(waitFor { comments.adapter.data.any { (it as? Comments)?.commentContent == "Great replay" } })
        // The comment must also be stored on the mock server with object type 2, not only added to
        // the local list.
        assertTrue(server.list("comments").any { it["comment_content"].asString == "Great replay" && it["comment_obj"].asInt == 2 })

        activity.findViewById<View>(R.id.tvPraise)!!.performClick()
        assertTrue(waitFor { server.list("zans").any { it["zan_obj"].asInt == 2 && it["zan_obj_id"].asString == "2" } })

        val rows = comments.view!!.findViewById<RecyclerView>(R.id.uekRecycler)!!
        fun row(text: String) = comments.adapter.data.indexOfFirst { (it as? Comments)?.commentContent == text }
        // Data positions are shifted by the adapter's header row count to get RecyclerView
        // positions.
        fun click(index: Int) = rowAt(rows, index + comments.adapter.headerLayoutCount).performClick()
        // The row five below "Slides?" is expected to open that comment's thread in a new
        // activity, carrying the parent id.
        click(row("Slides?") + 5)
        assertEquals(folded, startedFrom(activity)!!.getStringExtra("extra_comment_id"))
        // A tap on the parent row opens a reply dialog; the reply "Medial" is expected to appear
        // right below it.
        click(row("Which approach?"))
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<EditText>(R.id.etComment)!!.setText("Medial")
        shownDialog()!!.findViewById<View>(R.id.tvSend)!!.performClick()
        assertTrue(waitFor { (comments.adapter.data[row("Which approach?") + 1] as? Comments)?.commentContent == "Medial" })
        // After the reply, the entry five rows below the parent holds "5", equal to its reply
        // count now that Medial is added.
        assertEquals("5", comments.adapter.data[row("Which approach?") + 5].itemDataName)
        click(row("Which approach?") + 5)
        assertEquals(oldest, startedFrom(activity)!!.getStringExtra("extra_comment_id"))
    }
}
