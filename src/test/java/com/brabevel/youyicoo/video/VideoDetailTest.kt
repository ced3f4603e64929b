/*
 * Exercises the video detail screen under Robolectric against the test server: loading, comments
 * and replies, likes, navigation, guest reads and the VIP and paid locks. The open helper builds
 * VideoDetailActivity with an extra_video_id extra, and the fragment helper fetches the
 * VideoDetailFragment whose adapter rows each test inspects. A row's recycler position is its
 * index in adapter.data plus headerLayoutCount. Player timing is driven by idling the main looper,
 * so the status checks depend on virtual time rather than wall time.
 */
package com.brabevel.youyicoo.video

import android.content.Intent
import android.os.Looper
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
import com.brabevel.youyicoo.startedFrom
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.comment.CommentDetailActivity
import com.brabevel.youyicoo.ui.pay.PayActivity
import com.brabevel.youyicoo.ui.vip.viper.ViperActivity
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import com.brabevel.youyicoo.ui.video.detail.VideoDetailFragment
import com.brabevel.youyicoo.widget.BottomInputDialog
import com.brabevel.youyicoo.widget.VideoPlayerContainerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoDetailTest {

    /**
     * setup() takes the activity through create, start and resume, so the fragment and its first
     * requests already exist when this returns.
     */
    private fun open(id: String): VideoDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity::class.java).putExtra("extra_video_id", id)
        return Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
    }

    private fun fragment(activity: VideoDetailActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container) as VideoDetailFragment

    // Job: a free video's detail shows title, recommendations and comments; a comment is sent; a like counts
    @Test
    fun freeVideoShowsDetailSendsCommentAndLikes() {
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val activity = open("1")
        val fragment = fragment(activity)
        val adapter = fragment.adapter
        // Waits until rows of type 999 appear; the later casts show those rows carry Comments
        // values.
        assertTrue(waitFor { adapter.data.any { it.itemDataType == 999 } })
        assertTrue(texts(activity).contains("Laparoscopic cholecystectomy"))
        assertTrue(adapter.data.filter { it.itemDataType == 1011 }.map { (it.value as VideoLists).videoName }
            .contains("Inguinal hernia repair"))
        val recycler = fragment.view!!.findViewById<RecyclerView>(R.id.uekRecycler)!!
        // Adds the header count to turn a data index into a recycler position, then scrolls there
        // so the comment row gets bound and its text can be read.
        val commentRow = adapter.data.indexOfFirst { it.itemDataType == 999 } + adapter.headerLayoutCount
        recycler.scrollToPosition(commentRow)
        waitFor(500) { false }
        assertTrue(texts(recycler).contains("Great technique."))
        // Opening the detail as a logged-in user records the view on the server with read_obj 3
        // and read_obj_id 1.
        assertTrue(server.list("reads").any { it["read_obj"].asInt == 3 && it["read_obj_id"].asInt == 1 })

        val comments = server.count("comments")
        fragment.view!!.findViewById<View>(R.id.tvComment)!!.performClick()
        waitFor(300) { false }
        // Exactly one BottomInputDialog must be showing; single() throws if there are none or
        // several.
        val dialog = fragment.fragmentManager!!.fragments.filterIsInstance<BottomInputDialog>().single().dialog!!
        dialog.findViewById<View>(R.id.tvSend)!!.performClick()
        waitFor(300) { false }
        // Sending an empty comment makes no server call, so the count is unchanged and the
        // empty_comment_error toast shows instead.
        assertEquals(comments, server.count("comments"))
        assertEquals(activity.getString(R.string.empty_comment_error), ShadowToast.getTextOfLatestToast())

        dialog.findViewById<EditText>(R.id.etComment)!!.setText("Clear view, thanks")
        dialog.findViewById<View>(R.id.tvSend)!!.performClick()
        assertTrue(waitFor { adapter.data.any { (it.value as? Comments)?.commentContent == "Clear view, thanks" } })
        assertTrue(server.list("comments").any { it["comment_content"].asString == "Clear view, thanks" && it["comment_obj"].asInt == 3 })

        fragment.view!!.findViewById<View>(R.id.tvPraise)!!.performClick()
        // zan_obj_id is compared as a string here, while the comment like below also uses "1" but
        // with zan_obj 9.
        assertTrue(waitFor { server.list("zans").any { it["zan_obj"].asInt == 3 && it["zan_obj_id"].asString == "1" } })

        val container = activity.findViewById<VideoPlayerContainerLayout>(R.id.videoContainer)!!
        container.findViewById<View>(R.id.play)!!.performClick()
        // The play URL is the test server's base URL followed by files/v1.mp4.
        assertEquals(server.url() + "files/v1.mp4", container.videoPlayerView.playUrl)
        // Advances the main looper by 65 s of virtual time; this free video still has status 1
        // afterwards, while the paid video in paidVideoStopsAfterPreviewAndOffersPurchase changes
        // status over the same span.
        shadowOf(Looper.getMainLooper()).idleFor(65, TimeUnit.SECONDS)
        assertEquals(1, container.status)
    }

    // A comment is liked on the server; a reply to it shows under it and reaches the server as a reply;
    // a fifth reply folds the oldest into a count row that opens the comment
    @Test
    fun commentLikeAndReply() {
        TestSupport.prepare()
        val token = TestSupport.loginWithProfile()
        // Tops up the replies to comment 1 so there are exactly four before the screen opens. For
        // example, with one seeded reply it posts three; if there are already four or more, repeat
        // gets zero or a negative count and posts nothing.
        repeat(4 - server.list("comments").count { it["topic_id"].asInt == 1 }) {
            UserFlows.api("POST", "comments", token, "comment_obj" to "3", "comment_obj_id" to "1", "reply_id" to "1", "comment_content" to "Agreed $it")
        }
        val activity = open("1")
        val fragment = fragment(activity)
        val adapter = fragment.adapter
        assertTrue(waitFor { adapter.data.any { it.itemDataType == 999 } })
        val topic = adapter.data.indexOfFirst { it.itemDataType == 999 && (it.value as Comments).id == "1" }
        val recycler = fragment.view!!.findViewById<RecyclerView>(R.id.uekRecycler)!!
        val topicRow = rowAt(recycler, topic + adapter.headerLayoutCount)
        topicRow.findViewById<View>(R.id.ivPraise)!!.performClick()
        // isLikes is checked at once, before the server is waited on, so the adapter marks the
        // like before the request completes.
        assertTrue((adapter.data[topic].value as Comments).isLikes)
        assertTrue(waitFor { server.list("zans").any { it["zan_obj"].asInt == 9 && it["zan_obj_id"].asString == "1" } })
        // Tapping the comment row opens the input dialog addressed to that comment's author, as
        // the hint check below shows.
        topicRow.performClick()
        waitFor(300) { false }
        val dialog = fragment.fragmentManager!!.fragments.filterIsInstance<BottomInputDialog>().single().dialog!!
        val input = dialog.findViewById<EditText>(R.id.etComment)!!
        assertEquals(activity.getString(R.string.comment_reply_to, (adapter.data[topic].value as Comments).commentUserNickname), input.hint.toString())
        input.setText("Thanks, noted")
        dialog.findViewById<View>(R.id.tvSend)!!.performClick()
        // The new reply is expected directly under its comment, at topic + 1, as a row of type
        // 1000.
        assertTrue(waitFor { (adapter.data[topic + 1].value as? Comments)?.commentContent == "Thanks, noted" })
        assertEquals(1000, adapter.data[topic + 1].itemDataType)
        assertTrue(server.list("comments").any { it["comment_content"].asString == "Thanks, noted" && it["reply_id"].asInt == 1 })
        // With five replies, rows topic + 1 to topic + 4 hold replies and topic + 5 is a type-1001
        // row named "5", the total reply count.
        assertEquals(listOf(1001, "5"), adapter.data[topic + 5].let { listOf(it.itemDataType, it.itemDataName) })
        rowAt(recycler, topic + 5 + adapter.headerLayoutCount).performClick()
        // startedFrom is checked right after the click, so the count row must start
        // CommentDetailActivity synchronously.
        assertEquals("1", startedFrom(activity)!!.getStringExtra("extra_comment_id"))
    }

    // A recommended video opens its detail; a reply row opens the comment's detail; so does a start from outside an activity
    @Test
    fun recommendationAndReplyRowsOpenTheirScreens() {
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val activity = open("1")
        val fragment = fragment(activity)
        val adapter = fragment.adapter
        assertTrue(waitFor { adapter.data.any { it.itemDataType == 1000 } })
        val recycler = fragment.view!!.findViewById<RecyclerView>(R.id.uekRecycler)!!
        // Clicks the first row of the given type and waits until the activity records a newly
        // started intent, which it returns.
        fun click(type: Int): Intent {
            val row = adapter.data.indexOfFirst { it.itemDataType == type } + adapter.headerLayoutCount
            rowAt(recycler, row).performClick()
            var next: Intent? = null
            assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { next = it } != null })
            return next!!
        }
        val recommended = adapter.data.first { it.itemDataType == 1011 }.value as VideoLists
        assertEquals(recommended.id, click(1011).getStringExtra("extra_video_id"))
        click(1000).let {
            assertEquals(CommentDetailActivity::class.java.name, it.component!!.className)
            assertEquals("1", it.getStringExtra("extra_comment_id"))
        }
        // Started with the application context rather than an activity, so the intent is read from
        // the application's shadow.
        VideoDetailActivity.actionStart(RuntimeEnvironment.getApplication(), "4")
        assertEquals("4", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("extra_video_id"))
    }

    // A guest's view is kept in the local read table, not sent; an unknown video shows the server's error
    @Test
    fun guestReadIsKeptLocallyAndUnknownVideoShowsError() {
        TestSupport.prepare()
        // Logs out first so the detail screen handles the view as a guest.
        UserContext.logout()
        val reads = server.count("reads")
        open("4")
        // A guest's view goes to ReadRecordDao, and the server's read count below must stay as it
        // was.
        assertTrue(waitFor { ReadRecordDao.getReadRecordVideos().any { it.id == "4" } })
        assertEquals(reads, server.count("reads"))

        val activity = open("99")
        // For an unknown id the server's own message is shown as a toast, and no recommendations
        // are loaded.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "资源不存在" })
        assertFalse("Inguinal hernia repair" in texts(activity))
    }

    // A VIP video for a non-VIP user offers VIP after the preview button
    @Test
    fun vipVideoOffersVip() {
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val activity = open("2")
        val container = activity.findViewById<VideoPlayerContainerLayout>(R.id.videoContainer)!!
        // Both visibility and status 2 must hold before the purchase button is read, since the
        // container's state follows the loaded detail.
        assertTrue(waitFor { container.visibility == View.VISIBLE && container.status == 2 })
        val purchase = container.findViewById<android.widget.TextView>(R.id.purchaseVideo)!!
        assertEquals(activity.getString(R.string.video_open_vip), purchase.text.toString())
        purchase.performClick()
        var next: Intent? = null
        assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { next = it } != null })
        assertEquals(ViperActivity::class.java.name, next!!.component!!.className)
    }

    // Paid video: the player stops after the one-minute preview and offers the purchase
    @Test
    fun paidVideoStopsAfterPreviewAndOffersPurchase() {
        // Video 3 is the paid one, so the purchase button is already shown before play.
        TestSupport.prepare()
        TestSupport.loginWithProfile()
        val activity = open("3")
        val container = activity.findViewById<VideoPlayerContainerLayout>(R.id.videoContainer)!!
        assertTrue(waitFor { container.visibility == View.VISIBLE && container.status == 2 })
        val purchase = container.findViewById<View>(R.id.purchaseVideo)!!
        assertTrue(purchase.isShown)
        container.findViewById<View>(R.id.play)!!.performClick()
        assertEquals(1, container.status)
        // Still status 1 after 30 s, then 3 after a further 35 s: the player stops somewhere
        // between those marks, hides its view and shows purchaseFinishVideo.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS)
        assertEquals(1, container.status)
        shadowOf(Looper.getMainLooper()).idleFor(35, TimeUnit.SECONDS)
        assertEquals(3, container.status)
        assertFalse(container.videoPlayerView.isShown)
        val buy = container.findViewById<View>(R.id.purchaseFinishVideo)!!
        assertTrue(buy.isShown)
        buy.performClick()
        var next: Intent? = null
        assertTrue(waitFor { TestSupport.nextStarted(activity)?.also { next = it } != null })
        assertEquals(PayActivity::class.java.name, next!!.component!!.className)
    }
}
