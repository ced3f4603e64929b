/*
 * Ties the notice screen's view to its presenter and to paged loading of BaseMessage items.
 */
package com.brabevel.youyicoo.ui.message.notice

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.BaseMessage

interface INoticeMessageView : BaseView<INoticeMessagePresenter>, LoadMoreBaseView<BaseMessage>
