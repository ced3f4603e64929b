/*
 * Loads one meeting's agenda for a detail view and sends meeting read records. The presenter
 * registers itself on the view when it is built. start checks connectivity and shows loading, then
 * fetches the agenda on the IO dispatcher inside viewScope and passes the result back through
 * withUI. Both failure paths give start itself as the retry action, so a retry repeats the whole
 * check-and-load sequence. Detaching goes through dispose to disposeView.
 */
package com.brabevel.youyicoo.ui.meeting.detail

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getMeetingsDataSource
import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeetingDetailPresenter(
    private val meetingView: IMeetingDetailView,
    private val meetingId: String
) : MeetingReadRecordPusher,
    DisposableView {
    override fun dispose() {
        disposeView()
    }

    override fun onDetach() {
        dispose()
    }

    init {
        meetingView.presenter = this
    }

    override fun pushMeetingReadRecord(meetingLists: MeetingLists) {
        // Runs in viewScope on the IO dispatcher and reports nothing back to the view, whether the
        // push succeeds or fails.
        viewScope.launch {
            withContext(Dispatchers.IO) {
                val userDataSource = getUserDataSource()
                userDataSource.pushReadMeetingRecord(meetingLists)
            }
        }
    }


    override fun start() {
        // With no network, no request is made and no loading indicator appears; the view gets a
        // retry callback instead.
        if (AppGlobals.getApp().isNetworkAvailable().not()) {
            if (meetingView.isActive) {
                meetingView.showNetError { start() }
            }
            return
        }
        if (meetingView.isActive) {
            meetingView.showLoading()
        }
        viewScope.launch {
            withContext(Dispatchers.IO) {
                val meetingsDataSource = getMeetingsDataSource()
                val agenda = meetingsDataSource.getMeetingAgenda(meetingId)
                // Success and Error are checked in separate when blocks, so any other Result case
                // triggers neither and leaves the view as it was.
                when (agenda) {
                    is Result.Success -> {
                        val meetingLists = agenda.data
                        meetingView.withUI {
                            onGetMeetingAgenda(meetingLists)
                            hideLoading()
                        }
                    }
                    else -> {}
                }
                when (agenda) {
                    is Result.Error -> {
                        meetingView.withUI {
                            showError(agenda.exception) {
                                start()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

    }
}
