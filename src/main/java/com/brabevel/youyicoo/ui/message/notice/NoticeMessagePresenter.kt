/*
 * Fetches notice messages for the notice view and routes the outcome back to it. Building the
 * presenter also registers it as the view's presenter. start checks the network first and shows
 * either a retryable network error or the loading state before requesting page 1. getNoticeMessage
 * runs the fetch inside launchWork and switches to the UI through withUI. On success it passes the
 * result pair to onGetDataResult and hides loading; on failure it shows the error with a retry.
 * onDetach calls dispose.
 */
package com.brabevel.youyicoo.ui.message.notice

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchWork
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.util.isNetworkAvailable

class NoticeMessagePresenter(
    noticeView: INoticeMessageView
) : INoticeMessagePresenter, DisposableView {

    /**
     * The field is nullable, so every use below checks it for null or calls it with ?.
     */
    private val noticeView: INoticeMessageView? = noticeView

    init {
        noticeView.presenter = this
    }


    override fun onDetach() {
        dispose()
    }

    override fun start() {
        if (!isNetworkAvailable(AppGlobals.app)) {
            if (noticeView != null && noticeView.isActive) {
                // The retry reruns start, so the network is checked again before loading.
                noticeView.showNetError {
                    start()
                }
            }
        } else {
            if (noticeView != null && noticeView.isActive) {
                noticeView.showLoading()
            }
            // The interface default makes this load page 1.
            getNoticeMessage()
        }
    }

    override fun getNoticeMessage(curPage: Int) {
        launchWork {
            when (val result = userDataSource.getNoticeMessage(curPage)) {
                is Result.Success -> {
                    val data = result.data.first
                    val list = result.data.second
                    noticeView?.withUI {
                        onGetDataResult(data, list)
                        hideLoading()
                    }
                }
                is Result.Error -> {
                    val exception = result.exception
                    noticeView?.withUI {
                        showError(exception) {
                            // The retry asks again for the same page that failed.
                            getNoticeMessage(curPage)
                        }
                    }
                }
            }

        }
    }


}
