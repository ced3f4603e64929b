/*
 * Checks the doctors list and a doctor's detail against the server's seeded doctors. doctors()
 * opens the list and waits until the department tabs and all four rows are loaded. The tests then
 * narrow the list by a department tab and open the departments dialog behind the tab strip's more
 * control. They also follow a row into DoctorDetailActivity, whose video and article pages must
 * list only that doctor's items.
 */
package com.brabevel.youyicoo.doctors

import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.texts
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.clickText
import com.brabevel.youyicoo.findText
import com.brabevel.youyicoo.ui.doctors.DoctorsActivity
import com.brabevel.youyicoo.ui.doctors.DoctorsFragment
import com.brabevel.youyicoo.ui.doctors.article.DoctorArticleFragment
import com.brabevel.youyicoo.ui.doctors.detail.DoctorDetailActivity
import com.brabevel.youyicoo.ui.doctors.video.DoctorVideoFragment
import com.brabevel.youyicoo.widget.ClassTabFilterLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DoctorsTest {

    @Before
    fun setUp() = TestSupport.prepare()

    /**
     * Returns only once the unfiltered rows are in, so callers can click names right away.
     */
    private fun doctors(): Pair<DoctorsActivity, DoctorsFragment> {
        val a = Robolectric.buildActivity(DoctorsActivity::class.java).setup().get()
        val list = a.supportFragmentManager.fragments.filterIsInstance<DoctorsFragment>().single()
        assertTrue(waitFor { texts(a).containsAll(listOf("Surgery", "Orthopedics")) })
        assertTrue(waitFor { list.adapter.data.map { it.name } == listOf("Li Ming", "Wang Fang", "Zhao Lei", "Joint Care Center") })
        return a to list
    }

    // job: the doctors list; an institution's row shows no doctor's title or hospital; the departments dialog
    @Test
    fun departmentTabNarrowsDoctors() {
        val (a, list) = doctors()
        clickText(a.window.decorView, "Orthopedics")
        assertTrue(waitFor { list.adapter.data.map { it.name } == listOf("Wang Fang", "Joint Care Center") })
        assertTrue(waitFor { texts(a).contains("Shanghai Hospital") && !texts(a).contains("Li Ming") })
        val rows = list.view!!.findViewById<RecyclerView>(R.id.uekRecycler)!!
        // Adapter positions count header views first, so 1 + headerLayoutCount is the second data
        // row, the institution; its row shows the name and no other text.
        assertEquals(listOf("Joint Care Center"), texts(rows.findViewHolderForAdapterPosition(1 + list.adapter.headerLayoutCount)!!.itemView))
        clickText(a.window.decorView, "Wang Fang")
        // nextStarted takes the started intent off the queue, so it can be read only once.
        assertEquals(DoctorDetailActivity::class.java.name, TestSupport.nextStarted(a).component!!.className)

        // "more" lists the departments in a dialog with the current one marked; a pick there
        // selects its tab. (Text measures 1 px a character here, so the button itself stays hidden.)
        a.findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.findViewById<View>(R.id.categoryMore)!!.performClick()
        // A lambda, not a value: the dialog is created after the click, so its decor view is
        // looked up anew on each poll and is null until then.
        val more = { (a.supportFragmentManager.findFragmentByTag("ClassFilterDetailDialog") as? DialogFragment)?.dialog?.window?.decorView }
        assertTrue(waitFor { more()?.let { texts(it) } == listOf("科室", "全部", "Surgery", "Orthopedics") })
        // The current tab's department is drawn white in the dialog.
        assertEquals(Color.WHITE, (findText(more()!!, "Orthopedics") as TextView).currentTextColor)
        findText(more()!!, "全部")!!.performClick()
        // Picking the first entry selects its tab and brings back all four rows.
        assertTrue(waitFor { list.adapter.data.size == 4 })
    }

    // job: a doctor's detail
    @Test
    fun detailShowsTheDoctorAndOnlyTheirVideosAndArticles() {
        val (a, _) = doctors()
        clickText(a.window.decorView, "Li Ming")
        // Built from the intent the row click started, so the detail gets that row's extras.
        val d = Robolectric.buildActivity(DoctorDetailActivity::class.java, TestSupport.nextStarted(a)).setup().get()
        assertTrue(waitFor { texts(d).containsAll(listOf("Li Ming", "General surgery", "Chief physician", "Peking Hospital", "视频", "文库")) })
        // The badge image must be the ic_user_auth drawable.
        assertEquals(R.drawable.ic_user_auth, shadowOf(d.findViewById<ImageView>(R.id.authImg)!!.drawable).createdFromResId)
        val videos = d.supportFragmentManager.fragments.filterIsInstance<DoctorVideoFragment>().single()
        val articles = d.supportFragmentManager.fragments.filterIsInstance<DoctorArticleFragment>().single()
        // Only Li Ming's items may appear, in this order: two videos, and the first two of the
        // four library articles.
        assertTrue(waitFor { videos.adapter.data.map { it.videoName } == listOf("Laparoscopic cholecystectomy", "Laparoscopic appendectomy (VIP)") })
        assertTrue(waitFor { articles.adapter.data.map { it.title } == listOf("New guideline on gallstone surgery", "Case report: difficult appendectomy (VIP)") })
    }
}
