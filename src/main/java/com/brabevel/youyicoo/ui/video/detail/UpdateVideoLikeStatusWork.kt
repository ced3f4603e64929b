package com.brabevel.youyicoo.ui.video.detail

import com.brabevel.youyicoo.data.getVideoDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateVideoLikeStatusWork(private val presenter: VideoDetailPresenter, private val likes: Boolean) {

    suspend fun run() {
        // Lookup and updateLikes run on the IO dispatcher regardless of the caller's context.
        withContext(Dispatchers.IO) {
            val videoDataSourceImpl = getVideoDataSource()
            videoDataSourceImpl.updateLikes(presenter.videoId, likes)
        }
    }
}
