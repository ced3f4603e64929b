/*
 * Hosts five tab pages in a ViewPager, each fragment paired with a presenter. The presenters are
 * created in createFragments during onCreate and detached in onDestroy, so creation must run
 * first. The home fragment asks for tab switches through onSwitchItem, and the mine fragment
 * reports recharge results through notify, which updates the top header. The header and search box
 * are hidden on the last page. A new intent restarts the activity with that intent.
 */
package com.brabevel.youyicoo.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.WindowManager
import sdk.session.core.api.SessionManager
import com.github.seldedor.view.StatusBar
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.listener.StateListener
import com.brabevel.youyicoo.module.service.MessageService
import com.brabevel.youyicoo.ui.home.HomeFragment
import com.brabevel.youyicoo.ui.home.HomePresenter
import com.brabevel.youyicoo.ui.live.LiveFragment
import com.brabevel.youyicoo.ui.live.LivePresenter
import com.brabevel.youyicoo.ui.main.adapter.MainAdapter
import com.brabevel.youyicoo.ui.main.tab.OnSwitchItemListener
import com.brabevel.youyicoo.ui.mine.MineFragment
import com.brabevel.youyicoo.ui.mine.MinePresenter
import com.brabevel.youyicoo.ui.search.SearchActivity
import com.brabevel.youyicoo.ui.video.VideoFragment
import com.brabevel.youyicoo.ui.video.VideoPresenter
import com.brabevel.youyicoo.ui.vip.video.VipFragment
import com.brabevel.youyicoo.ui.vip.video.VipPresenter
import com.brabevel.youyicoo.ui.vip.viper.ViperActivity
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), OnSwitchItemListener, StateListener {
    private lateinit var homePresenter: HomePresenter
    private lateinit var videoPresenter: VideoPresenter
    private lateinit var livePresenter: LivePresenter
    private lateinit var vipPresenter: VipPresenter
    private lateinit var minePresenter: MinePresenter

    private fun createFragments(): List<Fragment> {
        val homeFragment = HomeFragment().apply {
            switchItemListener = this@MainActivity
        }
        homePresenter = HomePresenter(homeFragment)

        val liveFragment = LiveFragment()
        livePresenter = LivePresenter(liveFragment)

        val videoFragment = VideoFragment()
        videoPresenter = VideoPresenter(videoFragment)

        val vipFragment = VipFragment()
        vipPresenter = VipPresenter(vipFragment)

        val mineFragment = MineFragment().apply {
            rechargeViperNotifyListener = this@MainActivity
        }
        minePresenter = MinePresenter(mineFragment)

        // This order sets the page indices: 0 home, 1 video, 2 live, 3 vip and 4 mine.
        return mutableListOf<Fragment>(homeFragment, videoFragment, liveFragment, vipFragment, mineFragment)
    }

    // Sets the header's viper flag from the result, so a failed recharge sets it to false.
    override fun notify(rechargeSuccess: Boolean) {
        homeTopHeader.isViper = rechargeSuccess
    }

    override fun getLayoutId(): Int= R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragments = createFragments()
        viewPager.apply {
            // A limit of 4 keeps the other four pages alive from any page, so all five fragments
            // stay created.
            offscreenPageLimit = 4
            adapter = MainAdapter(supportFragmentManager, fragments)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Index 4 is the mine page; every other page shows the header and search box.
                    homeTopHeader.setGone(position == 4)
                    homeSearch.setGone(position == 4)
                }
            })
        }
        navigationBar.setUpWithViewPager(viewPager)
        homeTopHeader.apply {
            openVipClick = {
                UserContext.enterPage(this@MainActivity) {
                    // The lambda's receiver context starts the activity. NEW_TASK is added when
                    // that receiver is not an Activity, because Android requires it when starting
                    // from a non-activity context.
                    startActivity(Intent(this, ViperActivity::class.java).apply {
                        if(this@enterPage !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    })
                }
            }
        }
        homeSearch.apply {
            setOnClickListener {
                startActivity(Intent(this@MainActivity, SearchActivity::class.java))
            }
        }
        // The message service and session manager are started each time this activity is created.
        MessageService.start(this)
        SessionManager.getInstance().init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All five presenters are lateinit and are assigned together in createFragments.
        homePresenter.onDetach()
        livePresenter.onDetach()
        videoPresenter.onDetach()
        vipPresenter.onDetach()
        minePresenter.onDetach()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Relaunches with the new intent and closes this instance, instead of handling the intent
        // in place.
        startActivity(intent)
        finish()
    }

    override fun onSwitchItem(item: Int) {
        // Ignores switch requests while the activity is finishing.
        if(isFinishing) {
            return
        }
        // Maps home's item codes to tab indices 2, 1 and 3, which hold the live, video and vip
        // pages in the pager. Any other code does nothing.
        when(item) {
            0 -> {
                navigationBar.selectTab(2)
            }
            1 -> {
                navigationBar.selectTab(1)
            }
            2 -> {
                navigationBar.selectTab(3)
            }
            else -> {
            }
        }
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        // ADJUST_NOTHING leaves the window unchanged when the soft keyboard opens.
        statusBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }
}
