package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.protocol.Comments

// Sends the comment's current like state to the comment data source.
internal suspend inline fun updateCommentPraiseStatusInner(comment:Comments) {
    val commentDataSource = getCommentDataSource()

    // The like state is sent exactly as stored on comment.isLikes; nothing here flips it.
    commentDataSource.updateLikes(comment.id, comment.isLikes)
}
