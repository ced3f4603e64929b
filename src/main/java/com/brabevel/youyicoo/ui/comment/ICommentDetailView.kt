/*
 * Callbacks the presenter uses to give the fragment results: the replied-to comment with one page
 * of replies and optional pagination, and each submitted reply, plus load-more paging.
 */
package com.brabevel.youyicoo.ui.comment

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.Pagination

interface ICommentDetailView : BaseView<ICommentDetailPresenter>, LoadMoreBaseView<ItemData> {
    fun onGetArticleCommentDetail(
        pagination: Pagination?,
        list: List<Comments>?,
        comments: Comments
    )

    fun onSubmitCommentResult(comments: Comments)
}
