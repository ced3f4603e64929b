/*
 * Joins the article list view to its presenter contract and to paged loading of ArticleLists.
 */
package com.brabevel.youyicoo.ui.article.content

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.ArticleLists

interface ArticleContentView : BaseView<ArticleContentPresenterContract>, LoadMoreBaseView<ArticleLists> {
}
