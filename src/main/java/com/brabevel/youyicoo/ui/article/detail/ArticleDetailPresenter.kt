/*
 * Presenter for an article detail screen. It attaches itself to the view when constructed and
 * checks connectivity before each network action. It runs every data-source call on the IO
 * dispatcher inside the scope obtained from getViewScope. Loading fetches the article and the
 * first comment page at the same time, appends the comment items after the article items, and
 * hands the view the comment pagination with the combined list. Each failure of a page load offers
 * a retry that repeats the same request. Comment paging and comment submission report back to the
 * view, while the like updates and read-record pushes only fire and forget.
 */
package com.brabevel.youyicoo.ui.article.detail

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getArticleDataSource
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArticleDetailPresenter(val articleDetailView: IArticleDetailView, override val articleId: String)
    : IArticleDetailPresenter, DisposableView {

    init {
        // The detail-loading path reads this presenter back from the view and posts UI work only
        // when it is a DisposableView, which this class is.
        articleDetailView.presenter = this
    }

    // 推送文章阅读记录
    override fun pushArticleReadRecord(articleLists: ArticleLists) {
        // The push result is never read, and nothing is shown on the view.
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                getUserDataSource().pushReadArticleRecord(articleLists)
            }
        }
    }

    override fun start() {
        // When offline, the view's error state retries by calling start again, so the connectivity
        // check repeats until it passes.
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            if (articleDetailView.isActive) {
                articleDetailView.showNetError {
                    start()
                }
            }
            return
        }
        // The article id is passed as the classId of getArticleDetail.
        getArticleDetail(articleId)
    }

    override fun getArticleDetail(classId: String) {
        if (articleDetailView.isActive) {
            // The loading indicator shows before any request starts. It is hidden only on the
            // success path, where hideLoading runs after onGetDataResult.
            articleDetailView.showLoading()
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                //文章详情 返回Result
                val requestArticle = async {
                    getArticleDataSource().getArticleDetail(classId)
                }
                //评论 返回Result
                val requestArticleComment = async {
                    getArticleDataSource().getArticleCommentList(classId, 1)
                }
                // Trace of the outcomes: if both requests succeed, the result becomes
                // Success(articleDetail to commentData). If the article fails, its Error is kept
                // and the comment request is never awaited. If the article succeeds but the
                // comments fail, the comment Error replaces it.
                var result: Result<*> = requestArticle.await()
                // 文章详情成功后再等待评论，任一失败都得到Result.Error
                if (result is Result.Success) {
                    val articleDetail = result.data//文章详情
                    result = requestArticleComment.await()//评论Result
                    if (result is Result.Success) {
                        result = Result.Success(articleDetail to result.data)//重新把文章详情和评论放在一起
                    }
                }

                //这个阶段都是成功的
                if (result is Result.Success) {
                    //result.data（文章详情，评论）
                    val data = result.data as Pair<*, *>
                    // The article items are copied into a mutable list so comment items can go
                    // after them; for example, 3 article items plus 10 comments give 13 items,
                    // article first. The second element of data is itself a pair of Pagination and
                    // a nullable list of comment items.
                    @Suppress("UNCHECKED_CAST")
                    val list = (data.first as List<ItemData>).toMutableList()
                    @Suppress("UNCHECKED_CAST")
                    val commentList = (data.second as Pair<*, *>).second as List<ItemData>?
                    if (commentList != null) list.addAll(commentList)
                    // The UI step is launched on the presenter's view scope from inside the IO
                    // block, and isActive is checked when that step runs.
                    articleDetailView.let {
                        val present = it.presenter
                        when {
                            present is DisposableView -> present.getViewScope().launch {
                                if (it.isActive) {
                                    // The pagination passed is the comment page's, so later paging
                                    // continues from the first comment page.
                                    it.onGetDataResult((data.second as Pair<*, *>).first as Pagination, list)
                                    it.hideLoading()
                                }
                            }
                            else -> logTagged(
                                "BaseView",
                                "withUI -> ${it.presenter} is ICoroutineScope"
                            )
                        }
                    }
                }

                // A failure of either request ends here, and the retry reloads both the article
                // and its comments.
                if (result is Result.Error) {
                    val exception = result.exception
                    articleDetailView.let {
                        val present = it.presenter
                        when {
                            present is DisposableView -> present.getViewScope().launch {
                                if (it.isActive)
                                    it.showError(exception) { getArticleDetail(classId) }
                            }
                            else -> logTagged(
                                "BaseView",
                                "withUI -> ${it.presenter} is ICoroutineScope"
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Loads one more page of comments for articleId. On success the view gets that page's
     * pagination and items only, not merged with the article.
     */
    override fun getArticleComment(curPage: Int) {
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                val dataSource = getArticleDataSource()
                val result = dataSource.getArticleCommentList(articleId, curPage)
                if (result is Result.Success) {
                    articleDetailView.withUI {
                        onGetDataResult(result.data.first, result.data.second)
                    }
                }

                if (result is Result.Error) {
                    val error = result.exception
                    articleDetailView.withUI {
                        showError(error) {
                            // The retry asks for the same page number again.
                            getArticleComment(curPage)
                        }
                    }
                }
                result
            }
        }
    }

    /**
     * The comment id and its isLikes value are sent as they stand, and no result reaches the view.
     */
    override fun updateCommentPraiseStatus(comment: Comments) {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            val msg = getString(R.string.network_exception)
            if (articleDetailView.isActive) {
                articleDetailView.showToast(msg)
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                getCommentDataSource().updateLikes(comment.id, comment.isLikes)
            }
        }
    }

    override fun updateArticleLikeStatus(isLikes: Boolean) {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            val msg = getString(R.string.network_exception)
            if (articleDetailView.isActive) {
                articleDetailView.showToast(msg)
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // The view is never told whether the update succeeded.
                getArticleDataSource().updateLikes(articleId, isLikes)
            }
        }
    }

    override fun submitComment(commentBundle: BottomCommentBundle, comments: Comments?, commentContent: String) {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            val msg = getString(R.string.network_exception)

            if (articleDetailView.isActive) {
                articleDetailView.showToast(msg)
            }
            return
        }

        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // Only when the bundle says reply and a target comment exists is its id sent;
                // otherwise null is sent. For example, isReply true with comments null sends null.
                val isReply = commentBundle.isReply && comments != null
                when (val result = getCommentDataSource().submitComment(
                    4,
                    articleId,
                    commentContent,
                    comments?.id?.takeIf { isReply })) {
                    is Result.Success -> articleDetailView.withUI {
                        onSubmitCommentResult(result.data)
                    }
                    is Result.Error -> articleDetailView.withUI {
                        // Submit failures show only a toast, with no retry action.
                        showToast(result.exception)
                    }
                }
            }
        }
    }

    /**
     * Detaching runs dispose, which delegates to DisposableView's own dispose.
     */
    override fun onDetach() {
        dispose()
    }

    override fun dispose() {
        super<DisposableView>.dispose()
    }
}
