/*
 * Runs the data side of a video detail screen and reports back to its view. Each public operation
 * first checks network availability through AppGlobals.app; when offline it reports that on the
 * view and returns. Otherwise it launches a coroutine in the presenter's view scope and does the
 * data-source call on Dispatchers.IO. Results return to the view through withUI or a fresh launch
 * on the presenter's scope, and every view update is guarded by isActive.
 */
package com.brabevel.youyicoo.ui.video.detail

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.data.getVideoDataSource
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoDetailPresenter(
    internal val videoDetailView: IVideoDetailView,
    override val videoId: String
) : IVideoDetailPresenter, DisposableView {

    init {
        // Registering here makes view.presenter this object. getCommentList depends on that: it
        // delivers results only when view.presenter is a DisposableView.
        videoDetailView.presenter = this
    }

    override fun pushReadVideoRecord(videoList: VideoLists) {
        //保存播放记录
        getViewScope().launch {
            // The record is written off the main thread. Its outcome is discarded, so the view
            // gets no feedback either way.
            withContext(Dispatchers.IO) {
                getUserDataSource().pushReadVideoRecord(videoList)
            }
        }
    }

    override fun start() {
        // When offline, the retry lambda calls start() again, which checks the network once more.
        // Returning here means showLoading is never called without a load to follow.
        if (!AppGlobals.app.isNetworkAvailable()) {
            getString(R.string.network_exception).run {
                if (videoDetailView.isActive) {
                    videoDetailView.showNetError {
                        start()
                    }
                }
            }
            return
        }
        if (videoDetailView.isActive) {
            videoDetailView.showLoading()
        }

        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // startWork wraps this presenter in StartLaunchWork inside StartLoadWork and runs
                // execute() within coroutineScope. This coroutine therefore finishes only after
                // every child that the work starts has finished.
                startWork(this@VideoDetailPresenter)
            }
        }
    }

    override fun getCommentList(curPage: Int) {
        if (!AppGlobals.app.isNetworkAvailable()) {
            getString(R.string.network_exception).run {
                if (videoDetailView.isActive) {
                    videoDetailView.showNetError { getCommentList(curPage) }
                }
            }
            return
        }

        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // curPage is passed through unchanged. The error path's retry reuses the same
                // page, so a failed page is fetched again rather than skipped.
                val result = getVideoDataSource().getCommentList(videoId, curPage)
                if (result is Result.Success) {
                    val data = result.data
                    val view = videoDetailView
                    val presenter = view.presenter
                    // With init assigning this presenter, this branch runs only if something else
                    // has replaced view.presenter. In that case the result is dropped and only a
                    // log line is written.
                    if (presenter !is DisposableView) {
                        logTagged("BaseView", "withUI -> ${view.presenter} is ICoroutineScope")
                    } else {
                        // 在 presenter 的协程作用域中回到界面更新
                        presenter.getViewScope().launch {
                            if (view.isActive) {
                                view.onGetDataResult(data.first, data.second)
                                view.hideLoading()
                            }
                        }
                    }
                }
                if (result is Result.Error) {
                    val exception = result.exception
                    val view = videoDetailView
                    val presenter = view.presenter
                    if (presenter !is DisposableView) {
                        logTagged("BaseView", "withUI -> ${view.presenter} is ICoroutineScope")
                    } else {
                        // 在 presenter 的协程作用域中回到界面显示错误，可重试
                        presenter.getViewScope().launch {
                            if (view.isActive) {
                                view.showError(exception) { getCommentList(curPage) }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun submitComment(
        commentBundle: BottomCommentBundle,
        comments: Comments?,
        commentContent: String
    ) {
        // Unlike start and getCommentList, an offline submit offers no retry. It shows the network
        // message as a toast and drops the request.
        if (!AppGlobals.app.isNetworkAvailable()) {
            getString(R.string.network_exception).run {
                if (videoDetailView.isActive) {
                    videoDetailView.showToast(this)
                }
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                submitCommentWork(this@VideoDetailPresenter, commentBundle, comments, commentContent)
            }
        }
    }

    override fun updateCommentPraiseStatus(comment: Comments) {
        if (!AppGlobals.app.isNetworkAvailable()) {
            getString(R.string.network_exception).run {
                if (videoDetailView.isActive) {
                    videoDetailView.showToast(this)
                }
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                updateCommentPraiseStatusWork(comment)
            }
        }

    }

    override fun updateVideoLikeStatus(likes: Boolean) {
        if (!AppGlobals.app.isNetworkAvailable()) {
            getString(R.string.network_exception).run {
                if (videoDetailView.isActive) {
                    videoDetailView.showToast(this)
                }
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                updateVideoLikeStatusWork(this@VideoDetailPresenter, likes)
            }
        }
    }

    /**
     * Every launch in this class goes through this presenter's getViewScope, and detaching
     * disposes this same object.
     */
    override fun onDetach() {
        this.dispose()
    }

    private suspend fun startWork(presenter: VideoDetailPresenter) = coroutineScope {
        with(StartLoadWork(StartLaunchWork(presenter))) { execute() }
    }

    private suspend fun submitCommentWork(
        presenter: VideoDetailPresenter,
        commentBundle: BottomCommentBundle,
        comments: Comments?,
        commentContent: String
    ) {
        val dataSource = getCommentDataSource()
        // Only replies carry a parent id. Top-level comments send null, and so does a reply whose
        // comments argument is null.
        val commentId = if (commentBundle.isReply) {
            comments?.id
        } else {
            null
        }
        val commentResult =
            dataSource.submitComment(3, presenter.videoId, commentContent, commentId)
        // A success hands the returned data to onSubmitCommentResult. An error is shown as a
        // toast. Both happen only while the view is active.
        if (commentResult is Result.Success) {
            val data = commentResult.data
            videoDetailView?.withUI {
                if (isActive) onSubmitCommentResult(data)
            }
        }
        if (commentResult is Result.Error) {
            val exception = commentResult.exception
            videoDetailView?.withUI {
                if (isActive) showToast(exception)
            }
        }
    }

    private suspend fun updateCommentPraiseStatusWork(comment: Comments) {
        val dataSource = getCommentDataSource()
        // The comment's current isLikes value is sent as is. The result is ignored and the view is
        // not updated here.
        dataSource.updateLikes(comment.id, comment.isLikes)
    }

    private suspend fun updateVideoLikeStatusWork(presenter: VideoDetailPresenter, likes: Boolean) {
        // The presenter and the requested like state are handed to UpdateVideoLikeStatusWork,
        // whose run() does the actual work.
        UpdateVideoLikeStatusWork(presenter, likes).run()
    }
}
