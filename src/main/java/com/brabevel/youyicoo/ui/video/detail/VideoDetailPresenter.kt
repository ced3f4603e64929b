package com.brabevel.youyicoo.ui.video.detail

import com.github.seldedor.coroutine.DisposableView
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.protocol.Comments

class VideoDetailPresenter : DisposableView {
    suspend fun start() = launchWork {
        startWork(this)
    }

    suspend fun submitComment(
        commentBundle: BottomCommentBundle,
        comments: Comments?,
        commentContent: String
    ) = launchWork {
        val dataSource = getCommentDataSource()
        // Only a reply sends the parent comment's id; top-level comments, or replies without
        // comments, send null.
        val commentId = if (commentBundle.isReply) {
            comments?.id
        } else {
            null
        }
        val commentResult =
            dataSource.submitComment(3, getVideoId(), commentContent, commentId)
        if (commentResult is Result.Success) {
            val data = commentResult.data
            videoDetailView?.withUI {
                // Checked inside the UI block so a cancelled job leaves the view untouched.
                if (isActive) onSubmitCommentResult(data)
            }
        }
        if (commentResult is Result.Error) {
            val exception = commentResult.exception
            val type = commentResult.type
            videoDetailView?.withUI {
                if (isActive) showToast(exception)
            }
        }
        // Returned so the caller can also act on success or error.
        commentResult
    }

    suspend fun updateCommentPraiseStatus(comment: Comments) = launchWork {
        val dataSource = getCommentDataSource()
        dataSource.updateLikes(comment.id, comment.isLikes)
    }
}
