/*
 * Fetches comment messages page by page from the user data source inside launchWork and hands each
 * outcome to the view through withUI. Construction registers the presenter on the view; start then
 * checks the network, shows loading and requests page one, while failures offer a retry that
 * repeats the same step.
 */
package com.brabevel.youyicoo.ui.message.comment

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchWork
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.error
import com.brabevel.youyicoo.data.entity.success
import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.util.isNetworkAvailable

class CommentMessagePresenter(messageView: ICommentMessageView) : ICommentMessagePresenter , DisposableView {

    private val messageView: ICommentMessageView? = messageView

    override fun getCommentMessage(curPage: Int) {
        launchWork {
            val result = getUserDataSource().getCommentMessage(curPage)
            result.success {
                messageView?.withUI {
                    onGetDataResult(it.first, it.second)
                    hideLoading()
                }
            }
            result.error { exception, _ ->
                messageView?.withUI {
                    // The retry lambda re-requests the same curPage, so a failed page two is
                    // retried as page two.
                    showError(exception) { getCommentMessage(curPage) }
                }
            }
        }
    }

    override fun onDetach() {
        dispose()
    }

    override fun dispose() {
        super.dispose()
    }

    init {
        messageView?.presenter = this
    }


    override fun start() {
        // Without network no request is made, and the retry reruns the whole start check.
        if (!isNetworkAvailable(AppGlobals.app)) {
            if (messageView != null && messageView.isActive) {
                messageView.showNetError { this.start() }
            }
            return
        }
        if (messageView != null && messageView.isActive) {
            messageView.showLoading()
        }
        getCommentMessage()
    }

}
