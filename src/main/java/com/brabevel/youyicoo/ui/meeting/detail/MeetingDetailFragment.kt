/*
 * Shows one meeting's details: a cover image, a title, a status control, share and purchase
 * handling, and a tabbed pager of modules. `presenter.start()` begins loading, and
 * `onGetMeetingAgenda` receives the result. That callback stores it in `meetingList`, fills the
 * views and has the presenter push a read record. The stored `meetingList` drives the share
 * button, the status view's content check and the purchase refresh after payment results return
 * through `onActivityResult`. Tapping the status control checks the purchase first and then routes
 * by live status.
 */
package com.brabevel.youyicoo.ui.meeting.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.data.entity.IMeetingModule
import com.brabevel.youyicoo.data.entity.Venues
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.TYPE_HIGHLIGHTS
import com.brabevel.youyicoo.data.protocol.TYPE_LIVE_END
import com.brabevel.youyicoo.data.protocol.TYPE_LIVING
import com.brabevel.youyicoo.data.protocol.TYPE_MEETING_PREVIEW
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.ext.validate
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.live.detail.WebViewActivity
import com.brabevel.youyicoo.ui.meeting.adapter.MeetModuleAdapter
import com.brabevel.youyicoo.ui.pay.PayResultHandler
import com.brabevel.youyicoo.ui.wpb.WonderfulPlayBackActivity
import com.brabevel.youyicoo.widget.ErrorTipsDialog
import com.brabevel.youyicoo.widget.ShareWayDialog
import kotlinx.android.synthetic.main.fragment_meeting_detail.*

class MeetingDetailFragment : BaseFragment(), IMeetingDetailView {
    // Must be assigned before `onActivityCreated` runs, since `start()` is called there.
    override lateinit var presenter: MeetingReadRecordPusher
    // Stays null until `onGetMeetingAgenda` runs, so sharing and the payment callbacks do nothing
    // before data arrives.
    private var meetingList: MeetingLists? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_meeting_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBar.with(this@MeetingDetailFragment).fitsImageBackground(appBar)
        appBar.setRightClickListener {
            meetingList?.let {
                ShareWayDialog.showShareDialog(
                    fragmentManager,
                    it.shareTitle,
                    it.shareUrl,
                    it.shareImg
                )
            }
        }
        meetingStatus.setOnClickListener {
            // Uses the meeting held by the status view rather than `meetingList`, and `jumpTo`
            // runs only as the success callback of the purchase check.
            meetingStatus.meeting?.let { meetingLists ->
                meetingLists.purchase.validate(this@MeetingDetailFragment, { jumpTo(meetingLists) })
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The strategy is built before `presenter.start()`, and its lambda treats the page as
        // having content only once `meetingList` is non-null.
        setStatusView(MultiStatusStrategy(stateView) {
            meetingList != null
        })
        presenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful payment marks the loaded purchase as free and redraws the status control so
        // the content is shown as unlocked.
        PayResultHandler.checkPayResult(requestCode, resultCode, data,
            onSuccess = {
                meetingList?.purchase?.let {
                    showToast(R.string.purchase_success)
                    it.isFree(true)
                    meetingStatus.updatePurchaseStatus(it)
                }
            },
            onError = {
                activity?.let {
                    // Skips the error dialog when the activity is already finishing.
                    if (!it.isFinishing) {
                        ErrorTipsDialog().show(fragmentManager)
                    }
                }
            })
        // A successful recharge unlocks the purchase the same way, but shows no toast, and a
        // failure is ignored.
        PayResultHandler.checkViperRechargeResult(requestCode, resultCode) { isSuccess ->
            if (!isSuccess) return@checkViperRechargeResult
            meetingList?.purchase?.let {
                it.isFree(true)
                meetingStatus.updatePurchaseStatus(it)
            }
        }
    }

    /**
     * 根据直播状态跳转
     */
    private fun jumpTo(meetingLists: MeetingLists) {
        // Preview and live both need a non-empty live URL, highlights need a non-empty
        // `videoLists`, an ended live only shows a toast, and any other status does nothing.
        when (meetingLists.liveStatus) {
            TYPE_MEETING_PREVIEW, TYPE_LIVING -> {
                if (meetingLists.channel?.liveUrl.isNullOrEmpty()) {
                    showToast(R.string.live_content_empty_view)
                    return
                }
                // The activity is launched through `UserContext.enterPage` with this fragment's
                // context.
                UserContext.enterPage(context) {
                    WebViewActivity.start(
                        this,
                        meetingLists.channel.liveUrl,
                        meetingLists.shareTitle,
                        meetingLists.shareImg,
                        meetingLists.shareUrl
                    )
                }

            }
            TYPE_HIGHLIGHTS -> {
                if (meetingLists.videoLists.isNullOrEmpty()) {
                    showToast(R.string.content_empty_view)
                    return
                }
                UserContext.enterPage(context) { WonderfulPlayBackActivity.start(this, meetingLists.id) }

            }
            TYPE_LIVE_END -> {
                showToast(R.string.content_empty_view)
            }
            else -> {
            }
        }

    }

    override fun onGetMeetingAgenda(meetingLists: MeetingLists) {
        this.meetingList = meetingLists
        meetingCover.loadUrl(
            meetingLists.meetingCover,
            R.drawable.ic_meeting_default_place_holder,
            R.drawable.ic_meeting_default_error
        )
        meetingTitle.text = meetingLists.meetingName
        meetingStatus.meeting = meetingLists
        // Modules come first in list order, and then venues are put in front. For example, modules
        // [A, B] with venues give [Venues, A, B]. If both are null, the pager gets an empty list.
        val realList = ArrayList<IMeetingModule>()
        if (meetingLists.modules != null) {
            realList.addAll(meetingLists.modules)
        }
        if (meetingLists.venues != null) {
            realList.add(0, Venues(meetingLists.venues, getString(R.string.venus_tab_item)))
        }
        viewPager.adapter = MeetModuleAdapter(childFragmentManager, realList)
        // The tabs are built from the same `realList` as the adapter, so tab order matches page
        // order.
        tabLayout.setupWithViewPager(viewPager, realList)
        // Runs after the views are filled, once for each agenda delivered.
        presenter.pushMeetingReadRecord(meetingLists)
    }

    // Only calls super and adds no cleanup.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
