/*
 * Declares the presenter contract for the playback page: the meeting id and like toggling.
 */
package com.brabevel.youyicoo.ui.wpb

import com.brabevel.youyicoo.base.PageLifecycle

interface IPlayBackPresenter : PageLifecycle {

    val meetingId: String

    fun updateVideoLikeStatus(isLiked: Boolean)
}
