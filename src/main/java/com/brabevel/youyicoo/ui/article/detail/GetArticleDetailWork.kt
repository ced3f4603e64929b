package com.brabevel.youyicoo.ui.article.detail

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope2
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getArticleDataSource
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ArticleDetailPresenter.getArticleDetailWork(classId: String) {
    // Both requests start together on IO, and withContext returns only after both finish, even
    // when the comment result is never read.
    withContext(Dispatchers.IO) {
        //文章详情 返回Result
        val requestArticle = async {
            fetchArticleInfo()
        }
        //评论 返回Result
        val requestArticleComment = async {
            getArticleDataSource().getArticleCommentList(classId, 1)
        }
        // Widened to Result<*> so it can hold the article result, the comment result, or their
        // combined pair.
        var result: Result<*> = requestArticle.await()
        // 文章详情成功后再等待评论，任一失败都得到Result.Error
        if (result is Result.Success) {
            val allInClude = result.data//文章详情
            result = requestArticleComment.await()//评论Result
            if (result is Result.Success) {
                // The pair's second part is itself a pair of Pagination and a nullable comment
                // list.
                result = Result.Success(allInClude to result.data)//重新把文章详情和评论放在一起
            }
        }

        //这个阶段都是成功的
        if (result is Result.Success) {
            //result.data（文章详情，评论）
            val data = result.data as Pair<*, *>
            // Article items come first and comments are appended after them; a null comment list
            // leaves only article items.
            val list = (data.first as List<Any>).toMutableList()
            val commentList = (data.second as Pair<*, *>).second as List<Any>?
            if (commentList != null) list.addAll(commentList.toMutableList())
            articleDetailView?.let {
                val present = it.presenter
                when {

                    // The view is updated in the presenter's view scope because this code runs on
                    // IO; other presenters only get a log entry.
                    present is DisposableView -> present.getViewScope2().launch {
                        if (it.isActive()) {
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

        if (result is Result.Error) {
            val exception = result.exception
            val type = result.type
            articleDetailView?.let {

                val present = it.presenter
                when {
                    present is DisposableView -> present.getViewScope2().launch {
                        if (it.isActive())
                            // Retry reruns the whole detail load with the same classId.
                            it.showError(exception) { this@getArticleDetailWork.getArticleDetail(classId) }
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
