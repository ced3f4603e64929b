/*
 * Hosts one meeting detail fragment and binds it to a presenter built from the meeting id in the
 * launch intent. onCreate finds or adds the fragment and then creates the presenter, and onDestroy
 * detaches that presenter. The companion's starters build the intent, and startWithMeeting sends a
 * meeting to a web page, playback, preload or this screen depending on its status.
 */
package com.brabevel.youyicoo.ui.meeting.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.seldedor.data.R
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.TYPE_HIGHLIGHTS
import com.brabevel.youyicoo.data.protocol.TYPE_LIVE_END
import com.brabevel.youyicoo.data.protocol.TYPE_LIVING
import com.brabevel.youyicoo.data.protocol.TYPE_MEETING_PREVIEW
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.live.detail.WebViewActivity
import com.brabevel.youyicoo.ui.meeting.preload.MeetingPreloadActivity
import com.brabevel.youyicoo.ui.wpb.WonderfulPlayBackActivity

class MeetingDetailActivity : BaseActivity() {

    private var meetingPresenter: MeetingReadRecordPusher? = null

    override fun getLayoutId() = com.brabevel.youyicoo.R.layout.activity_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this extra nothing is set up: the container stays empty, no presenter exists,
        // and onDestroy's call is skipped.
        val meetingId = intent.getStringExtra(EXTRA_MEETING_ID)
        if (meetingId != null) {
            // Reuses a fragment the system already restored into the container, so a recreated
            // activity does not add a second one; a new fragment is created and placed only when
            // none is found.
            val detailFragment =
                findFragmentById(R.id.container)
                        as? MeetingDetailFragment
                    ?: MeetingDetailFragment::class.java.newInstance().apply {
                        replaceFragmentInActivity(this, R.id.container)
                    }
            // A fresh presenter is built on every onCreate, bound to whichever fragment was found
            // or added.
            meetingPresenter = MeetingDetailPresenter(detailFragment, meetingId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        meetingPresenter?.onDetach()
    }

    companion object {
        const val EXTRA_MEETING_ID = "extra_meeting_id"
        const val EXTRA_MEETING_STATUS = "extra_meeting_status"

        fun startWithId(context: Context, meetingId: String) {
            val intent = Intent(context, MeetingDetailActivity::class.java)
            intent.putExtra(EXTRA_MEETING_ID, meetingId)
            context.startActivity(intent)
        }

        fun startWithMeeting(
            context: Context,
            meeting: MeetingLists,
            isNeedRefresh: Boolean = false
        ) {
            UserContext.enterPage(context) {
                // Picks the live page, the playback page, the preload page or the detail page by live status
                when (meeting.liveStatus) {
                    TYPE_MEETING_PREVIEW -> startWithId(context, meeting.id)
                    TYPE_LIVING -> {
                        // A free meeting with a non-empty live URL opens the web page, and that
                        // check is what lets liveUrl be read with !!.
                        if (meeting.isFree && !meeting.channel?.liveUrl.isNullOrEmpty()) {
                            WebViewActivity.start(context, meeting.channel?.liveUrl!!, meeting.shareTitle, meeting.shareImg, meeting.shareUrl)
                        } else if (!isNeedRefresh) {
                            startWithId(context, meeting.id)
                        } else {
                            MeetingPreloadActivity.start(context, meeting.id, meeting.liveStatus)
                        }
                    }
                    // Ended meetings open this screen whatever isNeedRefresh is, and a status
                    // matching none of the four branches starts nothing.
                    TYPE_LIVE_END -> startWithId(context, meeting.id)
                    TYPE_HIGHLIGHTS -> {
                        // Playback opens only when the meeting has videos, and a null or empty
                        // list falls through to the same refresh choice as the living case.
                        if (!meeting.videoLists.isNullOrEmpty()) {
                            WonderfulPlayBackActivity.start(context, meeting.id)
                        } else if (!isNeedRefresh) {
                            startWithId(context, meeting.id)
                        } else {
                            MeetingPreloadActivity.start(context, meeting.id, meeting.liveStatus)
                        }
                    }
                }
            }
        }
    }
}
