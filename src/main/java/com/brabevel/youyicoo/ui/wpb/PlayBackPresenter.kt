/*
 * Loads a meeting's playback detail for a view and sends the user's like or unlike choice, with
 * both network calls made in coroutines launched from viewScope. start checks connectivity first
 * and, if the network is down, shows a retryable error instead of loading. On success the view
 * gets both parts of the result and the meeting is recorded as read; on failure the view shows the
 * error with a retry that re-enters start.
 */
package com.brabevel.youyicoo.ui.wpb

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.meetingsDataSource
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayBackPresenter(val playBackView: IPlayBackView, override val meetingId: String) : IPlayBackPresenter, DisposableView {

    init {
        // The presenter registers itself with the view on creation, so the view can call back into
        // it.
        playBackView.presenter = this
    }

    private fun getWonderfulPlayBackDetail(meetingId: String) {
        // The loading indicator is shown only while the view is active.
        if (playBackView.isActive) {
            playBackView.showLoading()
        }
        viewScope.launch {
            withContext(Dispatchers.IO) {
                val result = meetingsDataSource.getWonderfulPlayBack(meetingId)
                if (result is Result.Success) {
                    val data = result.data
                    playBackView.withUI {
                        onGetPlayBackResult(data.first, data.second)
                        hideLoading()
                    }
                    // The read record is pushed on the IO context, after the UI update has been
                    // handed off, using the result's first element.
                    data.also {
                        userDataSource.pushReadMeetingRecord(it.first)
                    }
                }

                if (result is Result.Error) {
                    val exception = result.exception
                    playBackView.withUI {
                        showError(exception) {
                            // Retry goes through start, not straight to this method, so
                            // connectivity is checked again.
                            this@PlayBackPresenter.start()
                        }
                    }

                }
            }
        }
    }

    override fun onDetach() {
        // Disposes the scope that both network requests are launched in.
        viewScope.dispose()
    }

    override fun start() {
        if (!isNetworkAvailable(AppGlobals.getApplication())) {
            if (playBackView.isActive) {
                playBackView.showNetError {
                    start()
                }
            }
            return
        }
        getWonderfulPlayBackDetail(meetingId)
    }

    override fun updateVideoLikeStatus(likes: Boolean) {
        if (!isNetworkAvailable(AppGlobals.getApplication())) {
            val msg = getString(R.string.network_exception)
            if (playBackView.isActive) {
                playBackView.showToast(msg)
            }
            return
        }
        // The result of updateLikes is ignored and the view is not updated afterwards.
        viewScope.launch {
            withContext(Dispatchers.IO) {
                meetingsDataSource.updateLikes(meetingId,likes)
            }
        }
    }
}
