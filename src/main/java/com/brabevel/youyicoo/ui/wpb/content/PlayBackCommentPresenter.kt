/*
 * Presenter for a playback screen's comment list. It checks connectivity before each action and
 * runs data-source calls on the IO dispatcher inside the view scope. Outcomes go back to the view
 * through withUI. start gates loading on network availability, then shows the loading indicator
 * and requests the list. Failures in list loading offer a retry callback that repeats the same
 * request.
 */
package com.brabevel.youyicoo.ui.wpb.content

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.getMeetingsDataSource
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


class PlayBackCommentPresenter(
    private val commentView: IPlayBackCommentView,
    override val meetingId: String,
) : IPlayBackCommentPresenter, DisposableView {
    init {
        // The view gets its presenter reference during construction, so the view can call start or
        // submit as soon as this object exists.
        commentView.presenter = this
    }

    override fun getCommentList(curPage: Int) {
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                getMeetingsDataSource().getCommentList(meetingId, curPage).run {
                    if (this is Result.Success) {
                        // The success payload is split into two components that are handed
                        // unchanged to onGetDataResult.
                        val (pagination, more) = this.data
                        commentView?.withUI {
                            onGetDataResult(pagination, more)
                            hideLoading()
                        }
                    } else if (this is Result.Error) {
                        // The retry lambda captures curPage, so a retry reloads the page that
                        // failed rather than the first page.
                        commentView?.withUI { showError(exception) { getCommentList(curPage) } }
                    }
                }
            }
        }
    }

    override fun onDetach() {
        // Disposes the scope that every coroutine in this presenter is launched from.
        getViewScope().dispose()
    }

    override fun start() {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            //没有网络
            commentView?.run {
                // The view is touched only while active. The retry callback re-runs start, so the
                // network check is repeated.
                if (isActive) {
                    showNetError { start() }
                }
            }
            return
        }
        commentView?.run {
            if (isActive) {
                showLoading()
            }
        }
        getCommentList()
    }

    override fun submitComment(
        commentBundle: BottomCommentBundle, comments: Comments?,
        commentContent: String
    ) {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            getString(R.string.network_exception).let { message ->
                commentView?.run {
                    //没有网络
                    if (isActive) {
                        showToast(message)
                    }
                }
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                getCommentDataSource().submitComment(
                    2, meetingId,
                    commentContent,
                    if (commentBundle.isReply && comments != null) comments.id else null
                ).run {
                    if (this is Result.Success) {
                        val data = this.data
                        commentView?.withUI { onSubmitCommentResult(data) }
                    } else if (this is Result.Error) {
                        commentView?.withUI { showToast(exception) }
                    }
                }
            }
        }
    }

    override fun updateCommentPraiseStatus(comment: Comments) {
        //没有网络
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            getString(R.string.network_exception).let { message ->
                commentView?.run {
                    //没有网络
                    if (isActive) {
                        showToast(message)
                    }
                }
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // Sends the comment's current isLikes value as given. The result is discarded, so
                // neither success nor failure reaches the view.
                getCommentDataSource().updateLikes(comment.id, comment.isLikes)
            }
        }
    }

}
