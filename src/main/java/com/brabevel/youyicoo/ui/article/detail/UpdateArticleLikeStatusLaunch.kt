package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.data.getArticleDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.updateArticleLikeStatusLaunch(
    presenter: ArticleDetailPresenter,
    isLikes: Boolean
) {
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the view is never told whether the update succeeded.
        getArticleDataSource().updateLikes(presenter.articleId, isLikes)
    }
}
