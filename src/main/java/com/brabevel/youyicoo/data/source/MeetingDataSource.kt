/*
 * Declares suspend operations for meeting videos, search, comments, playback, agenda, channel,
 * likes and cities. Paged calls return a Result of a Pair with a nullable Pagination and a
 * nullable list. Single-item calls return a non-null MeetingLists.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.CityClass
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.Pagination

interface MeetingDataSource {
    /**
     * department must be non-null, while position and disease may be null.
     */
    suspend fun getMeetingVideo(
        department: IClassifies,
        position: IClassifies?,
        disease: IClassifies?,
        currentPage: Int
    ): Result<Pair<Pagination?, List<MeetingLists>?>>

    suspend fun getMeetingListBySearch(
        searchKey: String,
        currentPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>

    suspend fun getCommentList(
        disease: String,
        currentPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>

    suspend fun getWonderfulPlayBack(
        videoId: String
    ): Result<Pair<MeetingLists, List<ItemData>>>

    /**
     * Overloads the paged getMeetingVideo, and a call with a single String argument selects this
     * form.
     */
    suspend fun getMeetingVideo(
        videoId: String
    ): Result<MeetingLists>

    suspend fun getMeetingAgenda(
        meetingId: String
    ): Result<MeetingLists>

    suspend fun getMeetingChannel(
        meetingId: String
    ): Result<MeetingLists>

    /**
     * Returns nothing, so callers get no result to check.
     */
    suspend fun updateLikes(id: String, add: Boolean)

    suspend fun getCities():Result<List<CityClass>>
}
