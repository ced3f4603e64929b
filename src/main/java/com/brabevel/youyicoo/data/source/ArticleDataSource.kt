/*
 * Declares the suspending contract for article data: categories, paged and filtered lists,
 * details, likes, paged comments, keyword search and filter options. Every read returns a Result,
 * and paged reads pair the pagination info with a nullable item list.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ArticleClassifies
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.data.protocol.VideoClassifies

interface ArticleDataSource {
    suspend fun getArticleClassifies(): Result<List<ArticleClassifies>>
    /**
     * Only classId and curPage must be given; the filters and did default to null, so leaving them
     * out is the same as passing null.
     */
    suspend fun getArticleList(
        classId: String?,
        sortClassifies: ValueClassifies? = null,
        costClassifies: ValueClassifies? = null,
        dateClassifies: ValueClassifies? = null,
        did: String? = null,
        curPage: Int
    ): Result<Pair<Pagination?, List<ArticleLists>?>>

    suspend fun getArticleDetail(classId: String): Result<List<ItemData>?>
    suspend fun updateLikes(zanObjId: String, isLikes: Boolean)
    suspend fun getArticleCommentList(
        classId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>

    /**
     * 根据条件检索文章列表
     */
    suspend fun getArticleListBySearch(
        searchKey: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>

    /**
     * The three lists come back as one Triple: video classifies first, then two value-classify
     * lists.
     */
    suspend fun getArticleFilterClassifies(): Result<Triple<List<VideoClassifies>, List<ValueClassifies>, List<ValueClassifies>>>
}
