/*
 * Declares paged suspend queries for doctor classifications, doctor lists, search results, and a
 * doctor's articles and videos. Each paged call returns a Result of a Pair in which the Pagination
 * and the list may both be null, so callers must check each side before use.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.DoctorClassifies
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.VideoLists

interface DoctorDataSource {

    /**
     * Both filters default to null, so a call with no arguments is allowed.
     */
    suspend fun getDoctorsClassifies(
        department: IClassifies? = null,
        disease: IClassifies? = null
    ): Result<List<DoctorClassifies>>

    suspend fun getDoctors(
        department: IClassifies?,
        curPage: Int
    ): Result<Pair<Pagination?, List<Doctors>?>>


    suspend fun getDoctorsBySearch(
        searchKey: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>

    suspend fun getDoctorArticles(
        doctorId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ArticleLists>?>>

    suspend fun getDoctorVideoList(
        doctorId: String,
        currentPage: Int
    ): Result<Pair<Pagination?, List<VideoLists>?>>

}
