/*
 * Presenter for the live screen that loads data from the meetings, video and user data sources and
 * hands each result to the LiveView on the UI thread through withUI. It registers itself on the
 * view when it is built. start shows loading, then loads video classifies followed by meeting
 * cities. getVideoList fetches one page of meeting videos for the chosen filters. A failed load in
 * start offers a retry that reruns start, while a failed video list only shows the error.
 */
package com.brabevel.youyicoo.ui.live

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchWork
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.meetingsDataSource
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.data.videoDataSource
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LivePresenter(private val liveView: LiveView) : DisposableView, LivePresenterContract {

    /**
     * Setting the presenter during construction means the view holds it as soon as the constructor
     * returns.
     */
    init {
        liveView.presenter = this@LivePresenter
    }

    override fun onDetach() {
        dispose()
    }

    /**
     * The async block is awaited at once, so it runs like a plain sequential call, and the
     * explicit Unit type makes the function return nothing. A result that is neither Success nor
     * Error reaches the view with nothing.
     */
    suspend  fun getMeetingCities() = coroutineScope<Unit> {
        val meetingResult = async {
            meetingsDataSource.getCities()
        }
        val result = meetingResult.await()
        if (result is Result.Success) {
            val cities = result.data
            liveView.withUI { onGetCities(cities) }
        }
        if (result is Result.Error) {
            val exception = result.exception
            val type = result.type
            liveView.withUI {
                // retrying reloads the whole screen
                showError(exception) { this@LivePresenter.start() }
                logTagged("DoctorsPresenter", "start -> ${exception}, type: $type")
            }
        }
    }

    suspend fun getVideoClassifies() = coroutineScope {
        val videoClassifiesUseCases = async {
            videoDataSource.getVideoClassifies()
        }
        val result = videoClassifiesUseCases.await()
        if (result is Result.Success) {
            val classifies = result.data
            liveView.withUI { onGetVideoClassifiesResult(classifies) }
        }
        if (result is Result.Error) {
            val exception = result.exception
            val type = result.type
            liveView.withUI {
                // retrying reloads the whole screen
                showError(exception) { this@LivePresenter.start() }
                logTagged("DoctorsPresenter", "start -> ${exception}, type: $type")
            }
        }
    }


    /**
     * The filters are passed through unchanged, and city and typeClass may be null.
     */
    override fun getVideoList(department: IClassifies,
                              city: IClassifies?,
                              typeClass: IClassifies?,
                              curPage: Int) {
        launchWork {
            val result = meetingsDataSource.getMeetingVideo(department, city, typeClass, curPage)
            if (result is Result.Success) {
                val meeting = result.data
                liveView.withUI {
                    // The two parts of the returned pair go to the view in order.
                    onGetDataResult(meeting.first, meeting.second)
                }
            }
            if (result is Result.Error) {
                val exception = result.exception
                liveView.withUI {
                    showError(exception)
                }
            }
        }

    }

    override fun start() {
        liveView.showLoading()
        launchWork {
            // Cities load only after classifies finish, even if classifies failed, so both failing
            // shows two errors.
            getVideoClassifies()
            getMeetingCities()
        }
    }

    override fun pushMeetingReadRecord(meetingLists: MeetingLists) {
        launchWork {
            // The returned result is ignored, so the view is never told whether the record was
            // saved.
            userDataSource.pushReadMeetingRecord(meetingLists)
        }
    }
}
