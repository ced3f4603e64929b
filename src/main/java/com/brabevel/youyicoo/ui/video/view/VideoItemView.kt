/*
 * Lets a view show a video, optionally with meeting data, which defaults to null.
 */
package com.brabevel.youyicoo.ui.video.view

import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists

interface VideoItemView {
    fun setVideo(video: VideoLists?, meetingLists: MeetingLists? = null)
}
