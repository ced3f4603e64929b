/*
 * View side of the comment list: load-more paging of ItemData rows, plus onSubmitCommentResult for
 * placing a newly submitted comment.
 */
package com.brabevel.youyicoo.ui.wpb.content

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.Comments

interface IPlayBackCommentView : BaseView<IPlayBackCommentPresenter>,
    LoadMoreBaseView<ItemData> {

    fun onSubmitCommentResult(comments: Comments)
}
