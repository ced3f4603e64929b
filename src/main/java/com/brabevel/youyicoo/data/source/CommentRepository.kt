/*
 * Loads and changes comments by creating a UekApi client on each call and running the request
 * through a start helper. startResult is used for single comments, startPagination for pages of
 * comments or replies, and plain start for likes. Submitting a comment needs a non-empty userToken
 * and signs the request with a timestamp first.
 */
package com.brabevel.youyicoo.data.source

import android.net.Uri
import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startPagination
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.ext.toBase64
import com.brabevel.youyicoo.ext.toMD5

class CommentRepository : CommentDataSource {

    override suspend fun getComment(
        commentId: String
    ): Result<Comments> {
        return UekApi.create()
            .getCommentInfo(commentId)
            .startResult()
    }

    override suspend fun getCommentList(
        commentObj: Int,
        commentObjId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<Comments>?>> {
        // The last argument is the constant 1, while the reply query below passes 2 before
        // commentId.
        return UekApi.create()
            .getComments(commentObj, commentObjId, curPage, 1)
            .startPagination()
    }

    override suspend fun getCommentReplyList(
        commentObj: Int,
        commentObjId: String,
        commentId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<Comments>?>> {
        // Replies reuse getCommentInfo with five arguments and return a pagination pair, not the
        // single Result that getComment gets.
        return UekApi.create()
            .getCommentInfo(commentObj, commentObjId, 2, commentId, curPage)
            .startPagination()
    }

    /**
     * @param commentObj 评论对象类型
     * @param commentObjId 评论的对象ID
     * @param commentContent 评论内容
     * @param replyId 回复对象id
     */
    override suspend fun submitComment(
        commentObj: Int,
        commentObjId: String,
        commentContent: String,
        replyId: String?,
    ): Result<Comments> {
        // Seconds since the epoch as a decimal string; the same string goes into the sign and the
        // request, so the two stay consistent.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // The percent-encoded text is used only when building the sign.
        val encodeCommentText = Uri.encode(commentContent)

        // Without a token no request is made, and an Error carrying a login prompt is returned.
        if (userToken.isEmpty()) return Result.Error("请先登录")
        // sign = md5(md5(query) + userToken + timestamp). The query holds the Base64 of the
        // URL-encoded text, while submitCommit sends the raw commentContent.
        val sign = ("comment_obj=$commentObj&comment_obj_id=$commentObjId&" +
                "comment_content=${encodeCommentText.toBase64()}").toMD5().plus(userToken).plus(timestamp).toMD5()

        return UekApi.create()
                .submitCommit(sign, timestamp, commentObj, commentObjId, commentContent, replyId)
                .startResult()
    }

    /**
     * @param zanObjId 点赞对象id
     * @param isLikes 是否点赞
     */
    override suspend fun updateLikes(zanObjId: String, isLikes: Boolean) {
        val zanObj = 9 // 评论点赞
        val zanOpt = if (isLikes) 1 else 0
        // Nothing is returned, so callers cannot tell whether the like or unlike succeeded.
        UekApi.create()
                .postZan(zanObj, zanObjId, zanOpt)
                .start()
    }
}
