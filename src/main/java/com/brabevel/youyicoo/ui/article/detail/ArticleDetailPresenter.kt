package com.brabevel.youyicoo.ui.article.detail

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope2
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getArticleDataSource
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArticleDetailPresenter(val articleDetailView: IArticleDetailView, private val articleId: String)
    : IArticleDetailPresenter, DisposableView {

    init {
        // The view is given this presenter as soon as the presenter is constructed.
        articleDetailView.setPresenter(this)
    }

    override fun pushArticleReadRecord(articleLists: ArticleLists) {
        (this as DisposableView).getViewScope2().launch {
            withContext(Dispatchers.IO) {
                getArticleDataSource().pushArticleReadRecord(articleLists)
            }
        }
    }

    override fun getArticleId(): String {
        return articleId
    }

    override fun start() {
        if (!NetworkUtil.isNetworkAvailable(AppGlobals.getApp())) {
            val nei = getString(R.string.network_exception)
            if (articleDetailView.isActive()) {
                // Retrying re-runs start(), so the network is checked again before loading. The
                // error screen is shown only while the view is active.
                articleDetailView.showNetError {
                    start()
                }
            }
            return
        }
        getArticleDetail(getArticleId())
    }

    override fun getArticleDetail(classId: String) {
        // Only the loading indicator depends on the view being active; the request is launched
        // either way.
        if (articleDetailView.isActive()) {
            articleDetailView.showLoading()
        }
        (this as DisposableView).getViewScope2().launch {
            withContext(Dispatchers.IO) {
                getArticleDataSource().getArticleDetail(classId)
            }
        }

    }

    override fun getArticleComment(curPage: Int) {
        (this as DisposableView).getViewScope2().launch {
            // The request runs on the IO dispatcher, and every view update is switched back
            // through withUI.
            withContext(Dispatchers.IO) {
                val dataSource = getArticleDataSource()
                val result = dataSource.getArticleCommentList(getArticleId(), curPage)
                if (result is Result.Success) {
                    articleDetailView.withUI {
                        onGetDataResult(result.data.first, result.data.second)
                    }
                }

                if (result is Result.Error) {
                    val error = result.exception
                    val type = result.type
                    articleDetailView.withUI {
                        showError(error) {
                            // Retrying requests the same page again.
                            getArticleComment(curPage)
                        }
                    }
                }
                result
            }
        }
    }

    override fun updateCommentPraiseStatus(comment: Comments) {
        // With no network, the user gets a toast and no request is sent. The same check is
        // repeated in the like and submit actions.
        if (!NetworkUtil.isNetworkAvailable(AppGlobals.getApp())) {
            val nei = getString(R.string.network_exception)
            if (articleDetailView.isActive()) {
                articleDetailView.showToast(nei)
            }
            return
        }
        (this as DisposableView).getViewScope2().launch {
            withContext(Dispatchers.IO) {
                getArticleDataSource().updateCommentPraiseStatus(comment)
            }
        }
    }

    override fun updateArticleLikeStatus(isLikes: Boolean) {
        if (!NetworkUtil.isNetworkAvailable(AppGlobals.getApp())) {
            val nei = getString(R.string.network_exception)
            if (articleDetailView.isActive()) {
                articleDetailView.showToast(nei)
            }
            return
        }
        (this as DisposableView).getViewScope2().launch {
            withContext(Dispatchers.IO) {
                getArticleDataSource().updateArticleLikeStatus(getArticleId(), isLikes)
            }
        }
    }

    override fun submitComment(commentBundle: BottomCommentBundle, comments: Comments?, commentContent: String) {
        if (!NetworkUtil.isNetworkAvailable(AppGlobals.getApp())) {
            val nei = getString(R.string.network_exception)

            if (articleDetailView.isActive()) {
                articleDetailView.showToast(nei)
            }
            return
        }

        (this as DisposableView).getViewScope2().launch {
            withContext(Dispatchers.IO) {
                getArticleDataSource().submitComment(getArticleId(), commentBundle, comments, commentContent)
            }
        }
    }

    override fun onDetach() {
        // Detaching the view goes through the same dispose path as DisposableView.
        dispose()
    }

    override fun dispose() {
        // The qualifier selects DisposableView's implementation of dispose.
        super<DisposableView>.dispose()
    }
}
