/*
 * Drives the search screen against the test server and its stored history. found holds one
 * expected hit per result tab in tab order, and others holds every other title or name that must
 * not appear for "hernia". The first test searches and checks every tab, then returns to history.
 * There it checks ordering, that an empty key is not stored, that a history entry reruns its
 * search, and that clear all empties storage and hides the list. The second test checks the
 * history cap and de-duplication both in CommonRepository and in a freshly built screen.
 */
package com.brabevel.youyicoo.search

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.support.v7.widget.RecyclerView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.data.source.CommonRepository
import com.brabevel.youyicoo.ui.search.SearchActivity
import com.brabevel.youyicoo.ui.search.SearchFragment
import com.brabevel.youyicoo.ui.search.adapter.HistoryItemAdapter
import com.brabevel.youyicoo.ui.search.history.HistoryFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * Index i is the hit awaited on pager page i.
     */
    private val found = listOf("Hernia Workshop (paid, upcoming)", "Inguinal hernia repair", "Zhao Lei", "Hernia mesh choice")
    private val others = listOf("National Surgery Congress 2026", "Joint Surgery Forum (VIP replay)", "Laparoscopy Live Week (ended)",
        "Laparoscopic cholecystectomy", "Laparoscopic appendectomy (VIP)", "Total knee replacement (paid)", "Li Ming", "Wang Fang",
        "New guideline on gallstone surgery", "Case report: difficult appendectomy (VIP)", "Knee replacement rehabilitation (paid)")

    // Job: search (four tabs list only matches, history keeps the word, clear all, no empty key)
    @Test
    fun searchListsMatchesInEveryTabAndKeepsHistory() {
        TestSupport.prepare()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val key = activity.findViewById<EditText>(R.id.etSearchKey)!!
        val history = activity.findViewById<RecyclerView>(R.id.historyRecycler)!!
        key.setText("hernia")
        activity.findViewById<View>(R.id.btnSearch)!!.performClick()
        assertTrue(waitFor { activity.supportFragmentManager.fragments.any { it is SearchFragment && it.isVisible } })
        val page = activity.supportFragmentManager.fragments.first { it is SearchFragment }.view!!
        val pager = page.findViewById<ViewPager>(R.id.viewPager)!!
        assertTrue(texts(page).containsAll(listOf("直播", "视频", "专家", "文库")))
        val seen = HashSet<String>()
        // Each page is shown in turn and its texts collected, so the union can be checked against
        // others afterwards.
        for (tab in 0..3) {
            pager.currentItem = tab
            assertTrue(found[tab], waitFor { texts(pager).contains(found[tab]) })
            seen += texts(pager)
        }
        assertTrue(seen.containsAll(found))
        // Compared with an empty list so a failure prints the unexpected titles.
        assertEquals(emptyList<String>(), seen.filter { it in others })

        activity.onBackPressed()
        // Back leaves the results and shows history holding the single saved word.
        assertTrue(waitFor { history.isShown && history.adapter!!.itemCount == 1 })
        assertEquals("hernia", texts(history).first())

        key.setText("knee")
        activity.findViewById<View>(R.id.btnSearch)!!.performClick()
        activity.onBackPressed()
        // The newer word goes first.
        assertTrue(waitFor { texts(history) == listOf("knee", "hernia") })
        key.setText("")
        activity.findViewById<View>(R.id.btnSearch)!!.performClick()
        activity.onBackPressed()
        waitFor(500) { false }
        // The empty key added nothing, so storage still holds only the two earlier words.
        assertEquals(listOf("knee", "hernia"), runBlocking { CommonRepository().getSearchHistories() })

        // Position 1 is "hernia"; tapping it fills the key and searches again.
        history.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("hernia", key.text.toString())
        assertTrue(waitFor { texts(activity).let { found[3] in it && it.none { t -> t in others } } })
        activity.onBackPressed()
        activity.findViewById<View>(R.id.tvClearAll)!!.performClick()
        assertTrue(waitFor { runBlocking { CommonRepository().getSearchHistories() }.isEmpty() })
        // With no history left the container is hidden rather than shown empty.
        val historyPage = activity.supportFragmentManager.fragments.first { it is HistoryFragment }.view!!
        assertFalse(historyPage.findViewById<View>(R.id.container)!!.isShown)
    }

    @Test
    fun historyKeepsTenNewestFirstWithoutRepeats() {
        TestSupport.prepare()
        runBlocking { CommonRepository().clearAllHistory() }
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val history = activity.supportFragmentManager.fragments.first { it is HistoryFragment } as HistoryFragment
        val adapter = history.view!!.findViewById<RecyclerView>(R.id.historyRecycler)!!.adapter as HistoryItemAdapter
        // Twelve searches, k1 to k11 and then k3 again; each must reach the head of storage before
        // the next starts.
        for (key in (1..11).map { "k$it" } + "k3") {
            history.search(key)
            assertTrue(key, waitFor { runBlocking { CommonRepository().getSearchHistories() }.firstOrNull() == key })
        }
        // Trace: after k11 the cap of ten drops k1, leaving k11 down to k2; searching k3 again
        // moves it to the front instead of adding a copy, giving k3, k11 to k4, then k2.
        val expected = listOf("k3", "k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k2")
        assertEquals(expected, runBlocking { CommonRepository().getSearchHistories() })
        assertTrue(waitFor { adapter.data == expected })
        // A new activity shows the same list, so history is persisted and not only held in the
        // adapter.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val shown = (again.supportFragmentManager.fragments.first { it is HistoryFragment }.view!!
            .findViewById<RecyclerView>(R.id.historyRecycler)!!.adapter as HistoryItemAdapter)
        assertTrue(waitFor { shown.data == expected })
    }
}
