/*
 * Contract for loading one page of notice messages, defaulting to page 1.
 */
package com.brabevel.youyicoo.ui.message.notice

import com.brabevel.youyicoo.base.PageLifecycle

interface INoticeMessagePresenter: PageLifecycle {
    fun getNoticeMessage(curPage: Int = 1)
}
