/*
 * Shows a loading state while one meeting is fetched by id off the main thread, then replaces
 * itself with MeetingDetailActivity. Callers enter through start(), which packs the id and a
 * status into intent extras. onCreate reads the extras and picks the video or the channel loader,
 * and each outcome is handed to a new launch in the view scope. That launch navigates only while
 * isActive() holds, and onDestroy disposes the view scope.
 */
package com.brabevel.youyicoo.ui.meeting.preload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getMeetingsDataSource
import com.brabevel.youyicoo.data.protocol.TYPE_LIVING
import com.brabevel.youyicoo.ui.meeting.detail.MeetingDetailActivity
import kotlinx.android.synthetic.main.activity_meeting_preload.stateView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeetingPreloadActivity : BaseActivity(), DisposableView {

    /**
     * Returns false once finish() has been called, so a result that arrives late does not toast or
     * open a second detail screen.
     */
    fun isActive(): Boolean {
        return !isFinishing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusView(MultiStatusStrategy(stateView))
        showLoading()
        // The status is -1 only when the extra is absent, because start() always puts one.
        val meetingStatus = intent.getIntExtra(EXTRA_MEETING_STATUS, -1)
        val meetingId = intent.getStringExtra(EXTRA_MEETING_ID)
        // With no id, nothing is loaded and the screen stays in its loading state.
        if (meetingId != null) {
            if (meetingStatus == -1) {
                MeetingDetailActivity.startWithId(this, meetingId)
                finish()
            }
            getViewScope().launch {
                withContext(Dispatchers.IO) {
                    // Status 2 loads the meeting channel, any other status the meeting video
                    val result =
                        if (meetingStatus != TYPE_LIVING)
                            getMeetingsDataSource().getMeetingVideo(meetingId)
                        else
                            getMeetingsDataSource().getMeetingChannel(meetingId)
                    // On success the detail screen gets the whole loaded meeting. On error it gets
                    // only the id, after a toast of the exception.
                    if (result is Result.Success) {
                        val meeting = result.data
                        getViewScope().launch {
                            if (isActive()) {
                                hideLoading()
                                MeetingDetailActivity.startWithMeeting(this@MeetingPreloadActivity, meeting)
                                // Zero for both animations makes the switch to the detail screen
                                // happen with no transition.
                                overridePendingTransition(0, 0)
                                finish()
                            }
                        }
                    }
                    if (result is Result.Error) {
                        val exception = result.exception
                        getViewScope().launch {
                            if (isActive()) {
                                hideLoading()
                                showToast(exception)
                                MeetingDetailActivity.startWithId(this@MeetingPreloadActivity, meetingId)
                                overridePendingTransition(0, 0)
                                finish()
                            }
                        }
                    }
                    result
                }
            }
        }
    }

    /**
     * hideLoading also runs here, so the loading state is cleared if the activity is destroyed
     * before a result arrives.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispose()
        hideLoading()
    }

    override fun getLayoutId(): Int = R.layout.activity_meeting_preload

    companion object {
        private const val EXTRA_MEETING_ID = "extra_meeting_id"
        private const val EXTRA_MEETING_STATUS = "extra_meeting_status"

        /**
         * Passing -1 as status opens the detail screen by id straight away. TYPE_LIVING loads the
         * channel, and any other value loads the video.
         */
        fun start(context: Context, meetingId: String, status: Int) {
            val intent = Intent(context, MeetingPreloadActivity::class.java)
            intent.putExtra(EXTRA_MEETING_ID, meetingId)
            intent.putExtra(EXTRA_MEETING_STATUS, status)
            context.startActivity(intent)
        }
    }
}
