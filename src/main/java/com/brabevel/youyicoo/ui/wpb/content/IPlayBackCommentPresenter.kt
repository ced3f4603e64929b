/*
 * Presenter for the comment list, exposing the meetingId that CommentFragment passes to
 * CommentDetailActivity.
 */
package com.brabevel.youyicoo.ui.wpb.content

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.ui.comment.BottomCommentPresenter

interface IPlayBackCommentPresenter : BottomCommentPresenter, PageLifecycle {
	val  meetingId :String
}
