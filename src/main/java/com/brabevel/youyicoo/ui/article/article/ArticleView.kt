/*
 * View contract for the article page, bound to ArticlePresenterContract, receiving the classifies
 * list.
 */
package com.brabevel.youyicoo.ui.article.article

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.data.protocol.ArticleClassifies

interface ArticleView : BaseView<ArticlePresenterContract> {
    fun onGetArticleClassifies(articleClassifies: List<ArticleClassifies>)
}
