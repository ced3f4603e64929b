/*
 * Actions the comment-detail fragment calls: paged reply loading from page one, reply submission,
 * praise updates and the replied-to user name.
 */
package com.brabevel.youyicoo.ui.comment

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.Comments

interface ICommentDetailPresenter :  PageLifecycle  {
    var commentUserName:String
    fun getCommentReply(curPage: Int = 1)

    fun submitCommentReply(comments: Comments, content: String)

    fun updateCommentPraiseStatus(comment: Comments)
}
