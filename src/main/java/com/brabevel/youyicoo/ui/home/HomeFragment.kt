/*
 * Shows the home page as one scrolling list of typed blocks, with a tab strip kept in step with
 * the scroll position, and routes taps on blocks to other screens or tabs. The view setup creates
 * the status strategy, the adapter and the tab link, and only then starts the presenter. The
 * presenter hands the blocks back through onGetHomePageData. The adapter's visible flag follows
 * onResume, onPause and the user-visible hint.
 */
package com.brabevel.youyicoo.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.data.entity.HomeBlockItem
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ADV
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_CHANNEL_LIVE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_DOCTOR
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_FIRST_COVER
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_LABEL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_MEETING
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO_VIP
import com.brabevel.youyicoo.data.protocol.Advertisements
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.article.article.ArticleActivity
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.ui.doctors.DoctorsActivity
import com.brabevel.youyicoo.ui.home.adapter.HomeTabAdapter
import com.brabevel.youyicoo.ui.live.detail.WebViewActivity
import com.brabevel.youyicoo.ui.main.tab.OnSwitchItemListener
import com.brabevel.youyicoo.ui.meeting.detail.MeetingDetailActivity
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), HomeView {

    // Must be assigned before onViewCreated runs, because presenter.start() is called there and a
    // lateinit read before assignment throws.
    override lateinit var presenter: HomePresenterContract

    //--------------数据--------------

    private var homeTabAdapter = HomeTabAdapter()

    //--------------逻辑--------------

    override fun getLayoutId(): Int = R.layout.fragment_home

    // The adapter's visible flag is true only while the fragment is resumed, and onPause clears it
    // again.
    override fun onResume() {
        super.onResume()
        homeTabAdapter.visible = true
    }

    override fun onPause() {
        super.onPause()
        homeTabAdapter.visible = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.run {
            // The status view treats the page as having content exactly when the adapter holds at
            // least one block.
            statusView = MultiStatusStrategy(stateView) { homeTabAdapter.data.isNotEmpty() }
            initAdapter()
            // The first lambda maps a tab's item to its row in the list. The second maps a
            // scrolled row back to the item whose tab should be selected.
            homeTabLayout.setupWithRecyclerView(recyclerView, { itemData ->
                homeTabAdapter.findPosition(itemData)
            }, { position ->
                val pos = if (position >= homeTabAdapter.data.size) {
                    homeTabAdapter.data.size - 1
                } else {
                    position
                }
                homeTabAdapter.getItem(pos)
            })
            // Runs last, so any data the presenter delivers finds the adapter and tab layout
            // already wired.
            presenter.start()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, the hint is ignored, and onResume sets the visible flag instead.
        if (!isInitView) return
        homeTabAdapter.visible = isVisibleToUser
    }

    //--------------UI接口--------------

    private fun Context.initAdapter() {
        // Inflated with no parent and added as the list's footer.
        val view = inflater(R.layout.end_no_more_bottom_layout, null)
        homeTabAdapter.addFooterView(view)
        recyclerView.adapter = homeTabAdapter
        homeTabAdapter.setOnChildItemClick { itemData, _ ->
            // 9999 为标签块，extra 指明跳转目标
            if (itemData.itemDataType == ITEM_TYPE_LABEL) {
                when (itemData.extra) {
                    // Switches main tabs by index: 0 for live or meeting, 1 for video and 2 for
                    // VIP video. Nothing happens while switchItemListener is null.
                    ITEM_TYPE_CHANNEL_LIVE, ITEM_TYPE_MEETING -> switchItemListener?.onSwitchItem(
                        0
                    )
                    ITEM_TYPE_VIDEO -> switchItemListener?.onSwitchItem(1)
                    ITEM_TYPE_VIDEO_VIP -> switchItemListener?.onSwitchItem(2)
                    ITEM_TYPE_ARTICLE -> {
                        val intent = Intent(this, ArticleActivity::class.java)
                        // Starting an activity from a Context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    ITEM_TYPE_DOCTOR -> {
                        val intent = Intent(this, DoctorsActivity::class.java)
                        if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
        homeTabAdapter.setOnItemClick {
            // Every item navigation goes through UserContext.enterPage with the fragment's
            // context.
            UserContext.enterPage(context) {
                when (it.itemDataType) {
                    ITEM_TYPE_CHANNEL_LIVE, ITEM_TYPE_MEETING -> {
                        // These casts assume the item's class matches its itemDataType, and a
                        // mismatch throws ClassCastException.
                        MeetingDetailActivity.startWithMeeting(
                            this,
                            it as MeetingLists,
                            true
                        )
                    }

                    ITEM_TYPE_VIDEO -> {
                        VideoDetailActivity.actionStart(this, (it as VideoLists).id)
                    }

                    ITEM_TYPE_ARTICLE -> {
                        ArticleDetailActivity.start(this, (it as ArticleLists).id)
                    }

                    ITEM_TYPE_ADV -> {
                        // Advertisement and first-cover items are checked with is instead, so an
                        // item of another class is skipped silently.
                        if (it is Advertisements) {
                            WebViewActivity.start(this, it.advUrl)
                        }
                    }

                    ITEM_TYPE_FIRST_COVER -> {
                        if (it is MeetingLists) {
                            MeetingDetailActivity.startWithMeeting(this, it, true)
                        } else if (it is VideoLists) {
                            VideoDetailActivity.actionStart(this, it.id)
                        }
                    }
                }
            }
        }

        // Banner clicks always open a meeting's detail page.
        homeTabAdapter.bannerItemClick = {
            UserContext.enterPage(context) { MeetingDetailActivity.startWithMeeting(this, it, true) }
        }
    }

    override fun onGetHomePageData(typeBlocks: List<HomeBlockItem>) {
        context?.run {
            // Replaces the whole list. The tab strip receives only the label blocks, so each tab
            // stands for one label block in the list.
            homeTabAdapter.setNewData(typeBlocks)
            homeTabLayout.setData(typeBlocks.filter { item ->
                item.itemDataType == ITEM_TYPE_LABEL
            })
        }
    }

    //--------------自定义方法--------------

    var switchItemListener: OnSwitchItemListener? = null
}
