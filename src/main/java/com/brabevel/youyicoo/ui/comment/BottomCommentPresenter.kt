/*
 * Contract for a bottom comment bar: load comment pages from page one, submit text with a bundle
 * and an optional comment, and update praise status.
 */
package com.brabevel.youyicoo.ui.comment

import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.protocol.Comments

interface BottomCommentPresenter {
    fun getCommentList(curPage: Int = 1)

    fun submitComment(
        commentBundle: BottomCommentBundle,
        comments: Comments?,
        commentContent: String
    )

    fun updateCommentPraiseStatus(comment: Comments)
}
