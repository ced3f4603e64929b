/*
 * Declares what an article detail presenter offers, extending PageLifecycle: liking, comment
 * praise, loading the article and paged comments, submitting comments and recording reads.
 */
package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.entity.BottomCommentBundle
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Comments

interface IArticleDetailPresenter : PageLifecycle {
    val articleId : String
    fun updateArticleLikeStatus(isLikes: Boolean)
    fun updateCommentPraiseStatus(comment: Comments)
    fun getArticleDetail(classId: String)
    /**
     * curPage defaults to 1, so a call without it asks for the first page.
     */
    fun getArticleComment(curPage: Int = 1)
    fun submitComment(commentBundle: BottomCommentBundle, comments: Comments?, commentContent: String)
    fun pushArticleReadRecord(articleLists: ArticleLists)
}
