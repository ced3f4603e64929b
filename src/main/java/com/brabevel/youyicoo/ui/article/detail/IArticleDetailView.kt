/*
 * Contract for the article detail view, bound to an IArticleDetailPresenter, loading ItemData in
 * pages and receiving submitted comments.
 */
package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.Comments

interface IArticleDetailView : BaseView<IArticleDetailPresenter>, LoadMoreBaseView<ItemData> {
    fun onSubmitCommentResult(comments: Comments)
}
