/*
 * Follows a comment's replies from an article into the comment detail screen and back. Four
 * replies to comment 4 of article 1 are posted through the API, and the fold row under that
 * comment is clicked. The intent it starts is used to build CommentDetailActivity, where a reply
 * and a like are sent. After the detail is destroyed and the article resumed, the article's list
 * must show the new reply and mark the comment as liked.
 */
package com.brabevel.youyicoo.comment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.UserFlows
import com.brabevel.youyicoo.clickText
import com.brabevel.youyicoo.startedFrom
import com.brabevel.youyicoo.data.entity.ExtraItemData
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.shownDialog
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailFragment
import com.brabevel.youyicoo.ui.comment.CommentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommentDetailTest {

    @Before
    fun setUp() = TestSupport.prepare()

    // job: comment detail, opened from the fold row under an article's comment
    @Test
    fun commentWithRepliesTakesAReplyAndTheArticleShowsIt() {
        val token = TestSupport.loginWithProfile()
        for (n in 1..4) UserFlows.api("POST", "comments", token, "comment_obj" to "4", "comment_obj_id" to "1", "reply_id" to "4", "comment_content" to "more $n")
        // Counted from the server rather than fixed at four, since the fold label shows all
        // replies of topic 4, including any the seed data already holds.
        val replies = TestSupport.server.list("comments").count { it["topic_id"].asInt == 4 }
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity::class.java).putExtra("extra_article_id", "1")
        val article = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup()
        val f = article.get().supportFragmentManager.fragments.filterIsInstance<ArticleDetailFragment>().single()
        // The fold row is an ExtraItemData whose extra is the comment with id 4.
        fun fold() = f.adapter.data.indexOfFirst { ((it as? ExtraItemData)?.extra as? Comments)?.id == "4" }
        assertTrue(waitFor { fold() >= 0 })
        val recycler = article.get().findViewById<RecyclerView>(R.id.uekRecycler)!!
        recycler.scrollToPosition(fold())
        // Never true: gives the recycler 500 ms of looper time to bind the scrolled-to row before
        // its text is searched.
        waitFor(500) { false }
        clickText(recycler, "查看全部${replies}条回复")
        val started = startedFrom(article.get())!!
        assertEquals(CommentDetailActivity::class.java.name, started.component!!.className)

        val detail = Robolectric.buildActivity(CommentDetailActivity::class.java, started).setup()
        val d = detail.get()
        assertTrue(waitFor { texts(d).containsAll(listOf("Is there a Chinese version?", "more 4")) })
        // The input hint is the prefix, two spaces and the nickname of server user 1.
        assertEquals("回复  " + TestSupport.server.list("users").single { it["id"].asString == "1" }["nickname"].asString,
            d.findViewById<TextView>(R.id.tvComment)!!.hint.toString())
        d.findViewById<TextView>(R.id.tvComment)!!.performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<EditText>(R.id.etComment)!!.setText("Thanks, waiting for it")
        shownDialog()!!.findViewById<TextView>(R.id.tvSend)!!.performClick()
        assertTrue(waitFor { texts(d).contains("Thanks, waiting for it") })
        val sent = TestSupport.server.list("comments").single { it["comment_content"].asString == "Thanks, waiting for it" }
        // A reply written in the detail screen is stored under topic 4, the opened comment.
        assertEquals(4, sent["topic_id"].asInt)

        d.findViewById<View>(R.id.ivPraise)!!.performClick()
        // A like on a comment is stored with zan_obj 9 and the comment id.
        assertTrue(waitFor { TestSupport.server.list("zans").any { it["zan_obj"].asInt == 9 && it["zan_obj_id"].asString == "4" } })

        detail.pause().stop().destroy()
        // Resuming the article must reload its list so that it picks up the reply and the like
        // made in the detail screen.
        article.resume()
        assertTrue(waitFor { f.adapter.data.any { (it as? Comments)?.commentContent == "Thanks, waiting for it" } })
        assertTrue(f.adapter.data.filterIsInstance<Comments>().single { it.commentContent == "Is there a Chinese version?" }.isLikes)
    }
}
