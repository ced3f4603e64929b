package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.data.protocol.Comments

import kotlinx.coroutines.u
import kotlinx.coroutines.withContext

// Runs the like update inside withContext on the dispatcher given by u.e().
internal suspend inline fun ArticleDetailPresenter.updateCommentPraiseStatusLaunchWork(
        comment:Comments) = withContext(u.e()) {
    // The caller resumes only after this update returns, and gets its result.
    updateCommentPraiseStatusInner(comment)
}
