/*
 * Declares suspend operations for video classifies, filtered and searched video lists, comment
 * lists, video details and likes. Paged calls return a Result of a Pair with a nullable Pagination
 * and a nullable list.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.entity.VideoInfoType
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists

interface VideoDataSource {
    suspend fun getVideoClassifies(): Result<List<VideoClassifies>>


    /**
     * Only firstLevelClassify is required, and subject, disease and position may be null.
     */
    suspend fun getVideo(
        firstLevelClassify: IClassifies,
        subject: IClassifies?,
        disease: IClassifies?,
        position: IClassifies?,
        currentPage: Int
    ): Result<Pair<Pagination?, List<VideoLists>?>>


    suspend fun getVideoListBySearch(
        searchKey: String,
        currentPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>

    /**
     * Returns VideoInfoType items, the same type that getVideoInfo pairs with a VideoLists.
     */
    suspend fun getCommentList(
        disease: String,
        currentPage: Int
    ): Result<Pair<Pagination?, List<VideoInfoType>?>>

    suspend fun getVideoInfo(
        videoId: String
    ): Result<Pair<VideoLists, List<VideoInfoType>>>

    suspend fun updateLikes(id: String, add: Boolean)
}
