/*
 * Contract for the video detail screen. On top of the base view and paged loading of VideoInfoType
 * items, it receives the loaded video with its type info and the comment returned after a submit.
 */
package com.brabevel.youyicoo.ui.video.detail

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.entity.VideoInfoType
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.VideoLists

/**
 * 视频详情接口
 */
interface IVideoDetailView : BaseView<IVideoDetailPresenter>, LoadMoreBaseView<VideoInfoType> {
    fun onGetVideoListResult(videoList: VideoLists, typeInfo: List<VideoInfoType>)
    fun onSubmitCommentResult(comments: Comments)
}
