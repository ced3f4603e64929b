package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.VideoLists

//播放当前视频
data class PlayCurrentVideoEvent(
    val videoLists: VideoLists
)
