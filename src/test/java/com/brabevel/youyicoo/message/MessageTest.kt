/*
 * Checks the message inbox and the unread badge on the main screen's mine tab. check runs
 * MessageService once to completion and drains the main looper, so the badge reflects the latest
 * server state. openMessages taps the message icon, expects the badge to clear and passes the
 * intent to readMessages, which waits for both the comment and notice lists. The test reads a
 * notice and sees the badge stay off. It then adds a notice on the server and waits past the GET
 * cache before checking again, so the badge comes back until the inbox is opened.
 */
package com.brabevel.youyicoo.message

import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.clickText
import com.brabevel.youyicoo.startedFrom
import com.brabevel.youyicoo.app.common.userId
import com.brabevel.youyicoo.data.protocol.CommentMessage
import com.brabevel.youyicoo.module.service.MessageService
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.ui.comment.CommentDetailActivity
import com.brabevel.youyicoo.ui.message.MessageActivity
import com.brabevel.youyicoo.ui.message.comment.CommentMessageFragment
import com.brabevel.youyicoo.ui.message.notice.NoticeMessageFragment
import com.brabevel.youyicoo.ui.message.notice.detail.NoticeMessageDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    @Before
    fun setUp() = TestSupport.prepare()

    /**
     * Both lists load asynchronously and are awaited together; the known comment text confirms
     * comment data was parsed into CommentMessage.
     */
    private fun readMessages(intent: Intent?): MessageActivity {
        val m = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        val comments = m.supportFragmentManager.fragments.filterIsInstance<CommentMessageFragment>().single()
        val notices = m.supportFragmentManager.fragments.filterIsInstance<NoticeMessageFragment>().single()
        assertTrue(waitFor { comments.adapter.data.isNotEmpty() && notices.adapter.data.isNotEmpty() })
        assertTrue(comments.adapter.data.any { (it as CommentMessage).comment.commentContent == "Yes, next month." })
        return m
    }

    private fun check(afterCacheExpiry: Boolean = false) {
        // Sleeps past the 10 s GET response cache so the service fetches the notice list anew
        // instead of reusing the previous reply.
        if (afterCacheExpiry) Thread.sleep(10_500)
        val service = Robolectric.buildService(MessageService::class.java).create().startCommand(0, 1).get()
        // The service stops itself when its check is done, which marks the end of the run.
        assertTrue(waitFor { shadowOf(service).isStoppedBySelf })
        // Idling the main looper applies any posted UI update, such as the badge change, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openMessages(main: MainActivity, badge: View): MessageActivity {
        main.findViewById<View>(R.id.ivMessage)!!.performClick()
        val opened = startedFrom(main)!!
        assertEquals(MessageActivity::class.java.name, opened.component!!.className)
        // The badge is hidden as soon as the inbox opens, before any message is read.
        assertFalse(badge.isShown)
        return readMessages(opened)
    }

    // job: messages and the unread badge
    @Test
    fun commentsAndNoticesShowAndANewNoticeBadgesTheMineTabUntilRead() {
        TestSupport.loginWithProfile()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 4
        // The user id loads asynchronously after login and is awaited before the service runs.
        assertTrue(waitFor { userId.isNotEmpty() })
        val badge = main.findViewById<View>(R.id.ivMessageFlags)!!
        check()
        assertTrue(badge.isShown)

        val m = openMessages(main, badge)
        assertTrue(texts(m).containsAll(listOf("评论", "通知")))
        val comments = m.supportFragmentManager.fragments.filterIsInstance<CommentMessageFragment>().single().requireView()
        comments.findViewById<View>(R.id.replyHeader)!!.performClick()
        val reply = startedFrom(m)!!
        assertEquals(CommentDetailActivity::class.java.name, reply.component!!.className)
        // The reply header opens comment 4 and the object block opens article 1, both from the
        // seeded comment message.
        assertEquals("4", reply.getStringExtra("extra_comment_id"))
        comments.findViewById<View>(R.id.commentObjLayout)!!.performClick()
        val obj = startedFrom(m)!!
        assertEquals(ArticleDetailActivity::class.java.name, obj.component!!.className)
        assertEquals("1", obj.getStringExtra("extra_article_id"))
        m.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        assertTrue(waitFor { texts(m).contains("The National Surgery Congress is live now.") })
        clickText(m.window.decorView, "The National Surgery Congress is live now.")
        val detail = Robolectric.buildActivity(NoticeMessageDetailActivity::class.java, TestSupport.nextStarted(m)).setup().get()
        assertTrue(texts(detail).contains("The National Surgery Congress is live now."))
        // After the notice detail has been opened, the next service run leaves the badge hidden.
        check()
        assertFalse(badge.isShown)

        TestSupport.server.addNotice("Replays of the congress are online.")
        check(afterCacheExpiry = true)
        assertTrue(badge.isShown)
        openMessages(main, badge)
        check()
        assertFalse(badge.isShown)
    }
}
