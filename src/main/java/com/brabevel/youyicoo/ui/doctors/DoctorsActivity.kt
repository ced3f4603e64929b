/*
 * Hosts the doctors list screen inside a layout that has a shadow app bar and a fragment
 * container. On creation it sets the bar title, reuses or attaches a DoctorsFragment, then wraps
 * that fragment in a DoctorsPresenter. The presenter is kept in a lateinit field so onDestroy can
 * detach it. The status bar is also tied to the same shadow app bar.
 */
package com.brabevel.youyicoo.ui.doctors

import android.os.Bundle
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ext.withShadowAppBarLayout
import com.brabevel.youyicoo.widget.UekShadowAppBarLayout

class DoctorsActivity : BaseActivity() {
    private lateinit var doctorsPresenter: DoctorsPresenterContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shadowAppBarLayout = findViewById<UekShadowAppBarLayout>(R.id.appBarLayout)!!
        shadowAppBarLayout.setTitle(R.string.doctor_title)

        // The container id comes from the library's R class, not the app's own R.
        val containerId = com.github.seldedor.data.R.id.container
        // Reuse the fragment already in the container, or create and attach a new one
        (findFragmentById(containerId) as? DoctorsFragment).let {
            if (it == null) {
                // Creating the fragment through reflection needs a public no-argument constructor
                // on DoctorsFragment.
                DoctorsFragment::class.java.newInstance().also { fragment ->
                    replaceFragmentInActivity(fragment, containerId)
                }
            } else {
                it
            }
        }.also {
            // A new presenter is built on every onCreate, even when the fragment was reused.
            doctorsPresenter = DoctorsPresenter(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        doctorsPresenter.onDetach()
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        val shadowAppBarLayout = findViewById<UekShadowAppBarLayout>(R.id.appBarLayout)!!
        statusBar.withShadowAppBarLayout(shadowAppBarLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bar_container
    }
}
