/*
 * Shows one doctor's profile header and two tabbed pages, videos and articles, for the Doctors
 * object passed in the launch intent. onCreate reads the extra, fills the header, builds each page
 * fragment together with a presenter that holds the doctor's id, then hands the fragments to the
 * pager adapter and tab layout. Both presenters are kept as fields so onDestroy can detach them.
 * start writes the extra under the same key that onCreate reads back.
 */
package com.brabevel.youyicoo.ui.doctors.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.github.seldedor.view.StatusBar
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.ext.withShadowAppBarLayout
import com.brabevel.youyicoo.ui.doctors.adapter.DoctorPageAdapter
import com.brabevel.youyicoo.ui.doctors.article.DoctorArticleFragment
import com.brabevel.youyicoo.ui.doctors.article.DoctorArticlePresenter
import com.brabevel.youyicoo.ui.doctors.article.IDoctorArticlePresenter
import com.brabevel.youyicoo.ui.doctors.video.DoctorVideoContract
import com.brabevel.youyicoo.ui.doctors.video.DoctorVideoFragment
import com.brabevel.youyicoo.ui.doctors.video.DoctorVideoPresenter
import com.brabevel.youyicoo.widget.TabItem
import kotlinx.android.synthetic.main.activity_doctor_detail.*

class DoctorDetailActivity : BaseActivity() {
    // Assigned in initFragments and detached in onDestroy.
    private lateinit var videoPresenter: DoctorVideoContract
    private lateinit var articlePresenter: IDoctorArticlePresenter
    private lateinit var doctor: Doctors
    private lateinit var adapter: DoctorPageAdapter
    // The list order sets the page order: index 0 is the video page and index 1 is the article
    // page, matching the tab labels in onCreate.
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId() = R.layout.activity_doctor_detail

    private fun initDoctorInfo(doctor: Doctors) {
        // The same drawable serves as placeholder and error image, so a missing or failed portrait
        // looks the same.
        civPortrait.loadUrl(url = doctor.headpic, placeholder = R.drawable.ic_default_profile, error = R.drawable.ic_default_profile)
        nickName.text = doctor.name

        // setGone is called with false for personal doctors and true otherwise; the department,
        // title and hospital text is set only in the personal case.
        if (doctor.isPersonal) { // 个人
            setGone(personalContainer, false)
            departmentName.text = doctor.officeName
            professional.text = doctor.professional
            tvHospital.text = doctor.hospital
        } else {
            setGone(personalContainer, true)
        }

        // Two flags pick one of four icons. For example, a personal doctor who is not
        // authenticated gets ic_user_un_auth, and an authenticated non-personal one gets
        // ic_mechanism_l_3x.
        if (doctor.isPassAuth) { // 已认证
            if (doctor.isPersonal) {
                authImg.setImageResource(R.drawable.ic_user_auth)
            } else {
                authImg.setImageResource(R.drawable.ic_mechanism_l_3x)
            }
        } else {
            if (doctor.isPersonal) {
                authImg.setImageResource(R.drawable.ic_user_un_auth)
            } else {
                authImg.setImageResource(R.drawable.ic_mechanism_n_3x)
            }
        }
    }

    private fun initFragments() {
        // Each presenter receives its fragment and the doctor's id. The fragment's lateinit
        // presenter is used in its onViewCreated, so it must be set before that runs.
        fragments.add(DoctorVideoFragment().also {
            videoPresenter = DoctorVideoPresenter(it, doctor.id)
        })

        fragments.add(DoctorArticleFragment().also {
            articlePresenter = DoctorArticlePresenter(it, doctor.id)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one in start. The cast throws if the extra is missing or is not a
        // Doctors, so the activity should be opened through start.
        doctor = intent.getSerializableExtra("extra_doctor_doctor") as Doctors
        initDoctorInfo(doctor)

        // Runs before the adapter is built, because the adapter takes the filled list.
        initFragments()
        adapter = DoctorPageAdapter(fragments, supportFragmentManager)
        // The labels "视频" (video) and "文库" (library) line up with fragment indexes 0 and 1.
        tabLayout.setupWithViewPager(viewPager, arrayListOf(TabItem("视频"), TabItem("文库")))
        viewPager.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        articlePresenter.onDetach()
        videoPresenter.onDetach()
        // Clears the list after both presenters are detached.
        fragments.clear()
        statusView?.destroy()
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        // Ties the status bar's shadow handling to this layout's appBar.
        statusBar.withShadowAppBarLayout(appBar)
    }

    companion object {
        /**
         * 进入医生详情页
         * @param context Context 上下文
         * @param doctors Doctors 医生
         */
        fun start(context: Context, doctors: Doctors) {
            // Stores the doctor under "extra_doctor_doctor", the key onCreate reads.
            context.startActivity(Intent(context, DoctorDetailActivity::class.java).apply {
                putExtra("extra_doctor_doctor", doctors)
            })
        }
    }
}
