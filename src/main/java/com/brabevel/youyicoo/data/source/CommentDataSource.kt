/*
 * Declares the suspending contract for comments: submitting, fetching one, paging comments and
 * their replies, and liking. A comment target is given by an integer object kind plus an object
 * id. replyId is optional and defaults to null, and paged reads pair pagination with a nullable
 * list.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.Pagination

interface CommentDataSource {

    suspend fun submitComment(
        commentObj: Int,
        commentObjId: String,
        commentContent: String,
        replyId: String? = null
    ): Result<Comments>

    suspend fun getComment(commentId: String): Result<Comments>

    suspend fun getCommentList(
        commentObj: Int,
        commentObjId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<Comments>?>>

    suspend fun getCommentReplyList(
        commentObj: Int,
        commentObjId: String,
        commentId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<Comments>?>>

    suspend fun updateLikes(zanObjId: String, isLikes: Boolean)
}
