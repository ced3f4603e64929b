/*
 * Presenter contract for the video detail page: adds a video id, read-record reporting and like
 * updates to lifecycle and comment handling.
 */
package com.brabevel.youyicoo.ui.video.detail

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ui.comment.BottomCommentPresenter

interface IVideoDetailPresenter : PageLifecycle, BottomCommentPresenter {

    val videoId: String

    fun pushReadVideoRecord(videoLists: VideoLists)

    fun updateVideoLikeStatus(likes:Boolean)
}
