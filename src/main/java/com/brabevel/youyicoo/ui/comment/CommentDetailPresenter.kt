/*
 * Drives the detail screen for one comment: it loads the comment with its first page of replies,
 * pages in more replies, posts replies and sends like changes. Each action runs its data-source
 * call on Dispatchers.IO inside the presenter's view scope and reports back to the view only while
 * the view's isActive is true. Outcomes arrive as Result.Success or Result.Error. Failed loads
 * hand the view a retry callback that reruns the same call. The view is bound to this presenter at
 * construction, and onDetach calls dispose.
 */
package com.brabevel.youyicoo.ui.comment

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * commentObj and commentObjId identify the object the comment belongs to, and commentId names the
 * comment itself; all three go into every reply fetch and submission below.
 */
class CommentDetailPresenter constructor(private val commentDetailView: ICommentDetailView, private val commentObj: Int, private val commentObjId: String, private var commentId: String, override var commentUserName: String) :
    ICommentDetailPresenter, DisposableView {


    init {
        // The delivery paths below read commentDetailView.presenter to find a scope for view work,
        // so this binding has to happen before any load starts.
        commentDetailView.presenter = this
    }

    override fun start() {

        // When offline, nothing is requested, and the net-error retry reruns start from the top,
        // so connectivity is checked again before any fetch.
        if (!isNetworkAvailable(AppGlobals.getApplication())) {
            if (commentDetailView.isActive) {
                commentDetailView.showNetError {
                    this.start()
                }
            }
            return
        }
        if (commentDetailView.isActive) {
            commentDetailView.showLoading()
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // Both requests start at once; the reply list is always fetched at page 1 here.
                val commentDeferred = async {
                    getCommentDataSource().getComment(commentId)
                }
                val replyDeferred = async {
                    getCommentDataSource().getCommentReplyList(commentObj, commentObjId, commentId, 1)
                }
                // Replies are awaited first, and if they fail the comment result is never awaited.
                // For example, a reply Error with a comment Success yields the reply Error.
                val replyAwait = replyDeferred.await()

                // joins the first reply page with the comment itself; the first error wins
                val result = when (replyAwait) {
                    is Result.Error -> replyAwait
                    is Result.Success -> when (val commentAwait = commentDeferred.await()) {
                        is Result.Success -> Result.Success(Triple(replyAwait.data.first, replyAwait.data.second, commentAwait.data))
                        is Result.Error -> commentAwait
                    }
                }

                if (result is Result.Success) {
                    val triple = result.data
                    // Results are posted through the view's presenter scope. If that presenter is
                    // not a DisposableView, the outcome is only logged and the view is left in its
                    // loading state.
                    if (commentDetailView.presenter !is DisposableView) {
                        logTagged("BaseView", "withUI -> ${commentDetailView.presenter} is ICoroutineScope")
                    } else {
                        (commentDetailView.presenter as? DisposableView)?.getViewScope()?.launch {
                            if (commentDetailView.isActive) {
                                // In the triple, first and second come from the reply page and
                                // third is the comment itself.
                                commentDetailView.onGetArticleCommentDetail(triple.first, triple.second, triple.third)
                                commentDetailView.hideLoading()
                            }
                        }
                    }
                }
                if (result is Result.Error) {
                    val exception = result.exception
                    if (commentDetailView.presenter !is DisposableView) {
                        logTagged("BaseView", "withUI -> ${commentDetailView.presenter} is ICoroutineScope")
                    } else {
                        (commentDetailView.presenter as? DisposableView)?.getViewScope()?.launch {
                            if (commentDetailView.isActive) {
                                commentDetailView.showError(exception) {
                                    // Retry reruns the whole start, so both the comment and page 1
                                    // are fetched again.
                                    this@CommentDetailPresenter.start()
                                }
                            }
                        }
                    }
                }
                result
            }
        }
    }

    override fun onDetach() {
        dispose()
    }

    /**
     * curPage is passed to the data source as given, and the same number is reused when the view
     * retries after an error.
     */
    override fun getCommentReply(curPage: Int) {
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                val result = getCommentDataSource().getCommentReplyList(commentObj, commentObjId, commentId, curPage)
                if (result is Result.Success) {
                    val needInject = result.data
                    // A null reply list is passed on untouched; otherwise every reply is tagged
                    // ITEM_TYPE_COMMENT_REPLY before the view receives it.
                    needInject.second?.forEach {
                        it.itemDataType = ITEM_TYPE_COMMENT_REPLY
                    }
                    if (commentDetailView.presenter !is DisposableView) {
                        logTagged("BaseView", "withUI -> ${commentDetailView.presenter} is ICoroutineScope")
                    } else {
                        (commentDetailView.presenter as? DisposableView)?.getViewScope()?.launch {
                            if (commentDetailView.isActive) {
                                commentDetailView.onGetDataResult(needInject.first, needInject.second)
                                // hideLoading runs only on success; on error the view gets
                                // showError instead.
                                commentDetailView.hideLoading()
                            }
                        }
                    }
                }
                if (result is Result.Error) {
                    val exception = result.exception
                    if (commentDetailView.presenter !is DisposableView) {
                        logTagged("BaseView", "withUI -> ${commentDetailView.presenter} is ICoroutineScope")
                    } else {
                        (commentDetailView.presenter as? DisposableView)?.getViewScope()?.launch {
                            if (commentDetailView.isActive) {
                                commentDetailView.showError(exception) {
                                    this@CommentDetailPresenter.getCommentReply(curPage)
                                }
                            }
                        }
                    }
                }
                result
            }
        }
    }

    override fun submitCommentReply(comments: Comments, content: String) {

        // Offline submission shows a toast and offers no retry, unlike start.
        if (!isNetworkAvailable(AppGlobals.getApplication())) {
            val msg = getString(R.string.network_exception)
            if (commentDetailView.isActive) {
                commentDetailView.showToast(msg)
            }
            return
        }

        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // comments.id is sent alongside the typed content and the presenter's object
                // identifiers.
                val result = getCommentDataSource().submitComment(commentObj, commentObjId, content, comments.id)
                if (result is Result.Success) {
                    val data = result.data
                    // This method switches straight to Dispatchers.Main rather than going through
                    // the view's presenter scope. Delivery therefore does not depend on the
                    // presenter's type, but it does depend on isActive at that moment.
                    withContext(Dispatchers.Main) {
                        commentDetailView.takeIf { it.isActive }?.onSubmitCommentResult(data)
                    }
                }
                if (result is Result.Error) {
                    val exception = result.exception
                    withContext(Dispatchers.Main) {
                        commentDetailView.takeIf { it.isActive }?.showToast(exception)
                    }
                }
                result
            }
        }
    }

    override fun updateCommentPraiseStatus(comment: Comments) {
             // The offline check happens on the caller's thread before any coroutine is launched.
             if (!isNetworkAvailable(AppGlobals.getApplication())){
                val msg = getString(R.string.network_exception)
                 commentDetailView.takeIf { it.isActive }?.showToast(msg)
                 return@updateCommentPraiseStatus
             }
            getViewScope().launch {
                withContext(Dispatchers.IO){
                  // comment.isLikes is sent as it stands, and the result is discarded, so the view
                  // hears nothing back from this call.
                  getCommentDataSource().updateLikes(comment.id,comment.isLikes)
                }
            }
    }
    override fun dispose() {
        // The call falls through to DisposableView's own dispose, which onDetach reaches through
        // this override.
        super.dispose()
    }

}
