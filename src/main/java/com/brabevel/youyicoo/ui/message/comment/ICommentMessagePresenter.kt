/*
 * Declares page one as the default, so start fetches the first page.
 */
package com.brabevel.youyicoo.ui.message.comment

import com.brabevel.youyicoo.base.PageLifecycle

interface ICommentMessagePresenter : PageLifecycle {
    fun getCommentMessage(curPage: Int = 1)
}
