/*
 * Joins BaseView, typed to ICommentMessagePresenter, with LoadMoreBaseView of CommentMessage, so
 * one view serves both contracts.
 */
package com.brabevel.youyicoo.ui.message.comment

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.CommentMessage

interface ICommentMessageView : BaseView<ICommentMessagePresenter> ,  LoadMoreBaseView<CommentMessage>
