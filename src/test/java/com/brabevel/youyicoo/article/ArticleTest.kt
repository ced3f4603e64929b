/*
 * Drives the article screens against the replacement server's seeded data. The library test reads
 * the titles of the content page currently visible in the pager and narrows them with category
 * tabs and wheel-picker filter dialogs. The detail tests open ArticleDetailActivity by article id
 * and check the rendered body, the recommendation and comment rows, and what likes, comments and
 * replies write to the server. Every check polls with waitFor, since loading runs on background
 * threads and the main looper.
 */
package com.brabevel.youyicoo.article

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.clickText
import com.brabevel.youyicoo.startedFrom
import com.brabevel.youyicoo.data.entity.PayBundle
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.shownDialog
import com.brabevel.youyicoo.ui.article.article.ArticleActivity
import com.brabevel.youyicoo.ui.article.article.ArticleFragment
import com.brabevel.youyicoo.ui.article.content.ArticleContentFragment
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailFragment
import com.brabevel.youyicoo.ui.pay.PayActivity
import com.contrarywind.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    /**
     * Seed titles in the order the unfiltered library lists them; the detail tests show that ids
     * 1, 2 and 3 carry a1, a2 and a3.
     */
    private val a1 = "New guideline on gallstone surgery"
    private val a2 = "Case report: difficult appendectomy (VIP)"
    private val a3 = "Knee replacement rehabilitation (paid)"
    private val a4 = "Hernia mesh choice"

    @Before
    fun setUp() = TestSupport.prepare()

    /**
     * The content fragment nested in the single ArticleFragment whose userVisibleHint is set, i.e.
     * the pager page on screen. It is null until one exists, so titles() returns null and the
     * polling comparisons simply retry.
     */
    private fun page(a: ArticleActivity) = a.supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().single()
        .childFragmentManager.fragments.filterIsInstance<ArticleContentFragment>().firstOrNull { it.userVisibleHint }

    private fun titles(a: ArticleActivity) = page(a)?.adapter?.data?.map { it.title }

    /**
     * Opens the filter dialog behind the given TextView id, moves its wheel to index and confirms;
     * waiting for the narrowed list is left to the caller.
     */
    private fun pick(a: ArticleActivity, filter: Int, index: Int) {
        page(a)!!.requireView().findViewById<TextView>(filter)!!.performClick()
        waitFor { shownDialog() != null }
        val dialog = shownDialog()!!
        dialog.findViewById<WheelView>(R.id.internalWheel)!!.currentItem = index
        dialog.findViewById<TextView>(R.id.tvOk)!!.performClick()
    }

    // job: the article library
    @Test
    fun libraryShowsCategoriesAndFilterNarrows() {
        val a = Robolectric.buildActivity(ArticleActivity::class.java).setup().get()
        assertTrue(waitFor { texts(a).containsAll(listOf("文库首页", "News", "Cases", "Guidelines")) })
        assertTrue(waitFor { titles(a) == listOf(a1, a2, a3, a4) })
        clickText(a.window.decorView, "Cases")
        assertTrue(waitFor { titles(a) == listOf(a2) })
        clickText(a.window.decorView, "文库首页")
        assertTrue(waitFor { titles(a) == listOf(a1, a2, a3, a4) })
        // Filters combine, and each pick replaces only its own: cost index 3 leaves a2 and a3, and
        // date index 1 then leaves a2. Resetting cost to index 0 keeps the date filter and gives
        // a1 and a2, and section index 0 narrows that to a1.
        pick(a, R.id.tvCost, 3)
        assertTrue(waitFor { titles(a) == listOf(a2, a3) })
        assertTrue(texts(a).contains("收费"))
        pick(a, R.id.tvDate, 1)
        assertTrue(waitFor { titles(a) == listOf(a2) })
        pick(a, R.id.tvCost, 0)
        assertTrue(waitFor { titles(a) == listOf(a1, a2) })
        pick(a, R.id.tvSection, 0)
        assertTrue(waitFor { titles(a) == listOf(a1) })
        assertTrue(texts(a).containsAll(listOf("Surgery", "全部", "近一个月")))
    }

    /**
     * Starts the detail screen for one article id through the extra the activity reads, and pairs
     * it with its single detail fragment, whose adapter holds the content rows.
     */
    private fun detail(id: String): Pair<ArticleDetailActivity, ArticleDetailFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity::class.java).putExtra("extra_article_id", id)
        val a = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
        return a to a.supportFragmentManager.fragments.filterIsInstance<ArticleDetailFragment>().single()
    }

    // job: article detail
    @Test
    fun freeArticleShowsBodyNextRecommendsCommentsAndSendsLikeAndComment() {
        TestSupport.login()
        val (a, f) = detail("1")
        assertTrue(waitFor { texts(a).contains(a1) })
        val web = a.findViewById<android.webkit.WebView>(R.id.webView)!!
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Free article body"))
        val items = f.adapter.data
        // Rows of itemDataType 4 are the recommended articles: four of them, with a2 first.
        assertEquals(a2, (items.first { it.itemDataType == 4 } as ArticleLists).title)
        assertEquals(4, items.count { it.itemDataType == 4 })
        assertTrue(items.filterIsInstance<Comments>().map { it.commentContent }
            .containsAll(listOf("Is there a Chinese version?", "Yes, next month.", "Useful summary.")))

        a.findViewById<TextView>(R.id.tvPraise)!!.performClick()
        // A like on an article is stored with zan_obj 4 and the article id as zan_obj_id.
        assertTrue(waitFor { TestSupport.server.list("zans").any { it["zan_obj"].asInt == 4 && it["zan_obj_id"].asString == "1" } })

        a.findViewById<TextView>(R.id.tvComment)!!.performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<EditText>(R.id.etComment)!!.setText("Clear and short, thanks")
        shownDialog()!!.findViewById<TextView>(R.id.tvSend)!!.performClick()
        assertTrue(waitFor { TestSupport.server.list("comments").any { it["comment_content"].asString == "Clear and short, thanks" } })
        // The new comment must also appear at the head of the adapter's comments, not only on the
        // server.
        assertTrue(waitFor { f.adapter.data.filterIsInstance<Comments>().first().commentContent == "Clear and short, thanks" })
    }

    // A like tapped while the article is still loading reaches the server
    @Test
    fun likeBeforeTheArticleLoads() {
        TestSupport.login()
        // The server is stalled while the activity is set up and the like is tapped; finally
        // un-stalls it even if setup throws, and the title and the like are then awaited.
        TestSupport.server.stall(true)
        val (a, _) = try {
            detail("2").also { it.first.findViewById<TextView>(R.id.tvPraise)!!.performClick() }
        } finally {
            TestSupport.server.stall(false)
        }
        assertTrue(waitFor { texts(a).contains(a2) })
        assertTrue(waitFor { TestSupport.server.list("zans").any { it["zan_obj"].asInt == 4 && it["zan_obj_id"].asString == "2" } })
    }

    @Test
    fun repliesBeyondFourFoldIntoTheirCount() {
        TestSupport.login()
        val (a, f) = detail("1")
        val recycler = a.findViewById<RecyclerView>(R.id.uekRecycler)!!
        fun topic() = f.adapter.data.indexOfFirst { (it as? Comments)?.commentContent == "Useful summary." }
        assertTrue(waitFor { topic() >= 0 })
        // Each round scrolls the topic comment into view and runs the looper for 300 ms so its row
        // is bound before its text is clicked to open the reply dialog.
        for (n in 1..6) {
            recycler.scrollToPosition(topic())
            waitFor(300) { false }
            clickText(recycler, "Useful summary.")
            assertTrue(waitFor { shownDialog() != null })
            shownDialog()!!.findViewById<EditText>(R.id.etComment)!!.setText("reply $n")
            shownDialog()!!.findViewById<TextView>(R.id.tvSend)!!.performClick()
            assertTrue(waitFor { f.adapter.data.any { (it as? Comments)?.commentContent == "reply $n" } })
        }
        assertEquals(6, TestSupport.server.list("comments").count { it["topic_id"].asInt == 3 })
        val t = topic()
        // With six replies the list keeps the four newest, newest first, right after the topic:
        // for a topic at t, reply 6 sits at t+1 down to reply 3 at t+4. Row t+5 is a fold row of
        // type 1001 whose name is the total, 6.
        assertEquals(listOf("reply 6", "reply 5", "reply 4", "reply 3"),
            f.adapter.data.subList(t + 1, t + 5).map { (it as Comments).commentContent })
        assertEquals(1001, f.adapter.data[t + 5].itemDataType)
        assertEquals("6", f.adapter.data[t + 5].itemDataName)
    }

    @Test
    fun emptyCommentStaysAndBlankCommentIsRefusedByTheServer() {
        TestSupport.login()
        val (a, f) = detail("1")
        assertTrue(waitFor { f.adapter.data.any { it is Comments } })
        val before = TestSupport.server.count("comments")
        val shown = f.adapter.data.size
        a.findViewById<TextView>(R.id.tvComment)!!.performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<TextView>(R.id.tvSend)!!.performClick()
        // Read without waiting: the empty text is refused at once, and the dialog stays open.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(shownDialog() != null)
        shownDialog()!!.findViewById<EditText>(R.id.etComment)!!.setText("   ")
        // Cleared so that only a toast raised by this second send can satisfy the wait; three
        // spaces get past the immediate check, and the same message arrives only after the
        // request.
        ShadowToast.reset()
        shownDialog()!!.findViewById<TextView>(R.id.tvSend)!!.performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "评论内容不能为空" })
        // Neither attempt may add a comment on the server or a row to the adapter.
        assertEquals(before, TestSupport.server.count("comments"))
        assertEquals(shown, f.adapter.data.size)
    }

    @Test
    fun paidArticleShowsPreviewAndBuyChoice() {
        TestSupport.loginWithProfile()
        val (a, _) = detail("3")
        assertTrue(waitFor { texts(a).contains(a3) })
        val web = a.findViewById<android.webkit.WebView>(R.id.webView)!!
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // The paid article renders only its preview text, never the full body.
        assertTrue(html.contains("Paid rehabilitation guide.") && !html.contains("Paid article body"))
        val buy = a.findViewById<TextView>(R.id.purchaseArticle)!!
        assertEquals("¥12.0 购买阅读全文", buy.text.toString())
        buy.performClick()
        val pay = startedFrom(a)!!
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        // Buying starts PayActivity with a PayBundle carrying the article id "3" and the values 4,
        // 0 and 1.
        assertEquals(PayBundle(4, "3", 0, 1), pay.getParcelableExtra<PayBundle>("extra_pay_bundle"))
    }
}
