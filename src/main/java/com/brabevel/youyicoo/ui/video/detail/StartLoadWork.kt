/*
 * Loads a video's details and its first comment page at the same time for the presenter reached
 * through StartLaunchWork, and reports to the presenter's view through withUI. The details reach
 * the view first; the comment result, or the first failure, is returned. If the view is null,
 * nothing is shown but the result is still returned.
 */
package com.brabevel.youyicoo.ui.video.detail

import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.entity.flatMap
import com.brabevel.youyicoo.data.videoDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class StartLaunchWork(val presenter: VideoDetailPresenter)

class StartLoadWork(private val outer: StartLaunchWork) {
    /**
     * An extension on CoroutineScope, so both async loads run as children of the caller's scope.
     */
    suspend fun CoroutineScope.execute(): Result<Any> {
        //异步获取视频详情
        val asyncVideoDetailInfo = async {
            videoDataSource.getVideoInfo(outer.presenter.videoId)
        }

        //异步获取评论列表信息
        val asyncVideoCommentListInfo = async {
            videoDataSource.getCommentList(outer.presenter.videoId, 1)
        }

        // The comment list is only awaited once the video details were loaded successfully
        val result = asyncVideoDetailInfo.await().flatMap {
            outer.presenter.videoDetailView?.withUI {
                onGetVideoListResult(it.data.first, it.data.second)
                hideLoading()
            }
            asyncVideoCommentListInfo.await()
        }

        if (result is Result.Success) {
            val data = result.data
            outer.presenter.videoDetailView?.withUI {
                onGetDataResult(data.first, data.second)
                hideLoading()
            }
        }
        if (result is Result.Error) {
            val error = result.exception
            outer.presenter.videoDetailView?.withUI {
                // Retry calls the presenter's start() again.
                showError(error) { outer.presenter.start() }
            }
        }

        return result
    }
}
