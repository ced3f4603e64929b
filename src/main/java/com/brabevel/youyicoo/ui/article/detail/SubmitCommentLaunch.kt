package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.protocol.Comments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.submitCommentLaunch(
    presenter: ArticleDetailPresenter,
    commentBundle: BottomCommentBundle,
    comments: Comments?,
    commentContent: String
) {
    withContext(Dispatchers.IO) {
        // Counts as a reply only if the bundle says so and a comment is given; otherwise null is
        // sent in place of its id.
        val isReply = commentBundle.isReply() && comments != null
        when (val result = getCommentDataSource().submitComment(
            4,
            presenter.articleId,
            commentContent,
            comments?.id?.takeIf { isReply })) {
            is Result.Success -> presenter.articleDetailView?.withUI {
                onSubmitCommentResult(result.data)
            }
            is Result.Error -> presenter.articleDetailView?.withUI {
                showToast(result.exception)
            }
        }
    }
}
