/*
 * Fetches article data through UekApi and reshapes each response into what the screens consume.
 * Each fetch returns a Result, and every method passes an Error through while rewriting only the
 * Success payload. The list and search methods clean text fields in place. The detail and comment
 * methods flatten their responses into one ItemData list, with label rows and itemDataType values,
 * for a multi-type list. The detail method also asks the common data source for the purchase state
 * of paid articles before building its rows.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.async
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.getCommonDataSource
import com.brabevel.youyicoo.data.entity.ExtraItemData
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE_DETAIL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.LabelItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ArticleClassifies
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.TYPE_ALL
import com.brabevel.youyicoo.data.protocol.TYPE_CHARGE
import com.brabevel.youyicoo.data.protocol.TYPE_FREE
import com.brabevel.youyicoo.data.protocol.TYPE_HALF_YEAR
import com.brabevel.youyicoo.data.protocol.TYPE_MONTH
import com.brabevel.youyicoo.data.protocol.TYPE_VIP
import com.brabevel.youyicoo.data.protocol.TYPE_WEEK
import com.brabevel.youyicoo.data.protocol.TYPE_YEAR
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.ext.decodeBase64
import com.brabevel.youyicoo.ext.replaceBlank
import com.brabevel.youyicoo.util.logTagged

/**
 * 文章仓库类
 */
class ArticleRepository : ArticleDataSource {

    /**
     * 获取文章分类信息
     */
    override suspend fun getArticleClassifies(): Result<List<ArticleClassifies>> {
        // The API Result is returned unchanged, with no post-processing.
        return UekApi.create().getArticleClassifies().async()
    }

    /**
     * 获取文章筛选项 分类信息
     */
    override suspend fun getArticleFilterClassifies(): Result<Triple<List<VideoClassifies>, List<ValueClassifies>, List<ValueClassifies>>> {
        // This is the first of two stages: an API error is returned as it is, and a success pairs
        // the server's video classifies with a fixed four-entry cost list.
        val classifiesResult = when (val result = UekApi.create().getVideoClassifies().startResult()) {
            is Result.Error -> result
            is Result.Success -> {
                val costClassifies = arrayListOf(
                    ValueClassifies("全部", TYPE_ALL),
                    ValueClassifies("免费", TYPE_FREE),
                    ValueClassifies("VIP", TYPE_VIP),
                    ValueClassifies("收费", TYPE_CHARGE),
                )
                Result.Success(Pair(result.data, costClassifies))
            }
        }
        // The second stage adds a fixed date list, so the Triple is (server classifies, cost
        // options, date options); only the first part comes from the network.
        return when (classifiesResult) {
            is Result.Error -> classifiesResult
            is Result.Success -> {
                val dateClassifies = arrayListOf(
                    ValueClassifies("近一周", TYPE_WEEK),
                    ValueClassifies("近一个月", TYPE_MONTH),
                    ValueClassifies("近半年", TYPE_HALF_YEAR),
                    ValueClassifies("近一年", TYPE_YEAR),
                )
                Result.Success(Triple(classifiesResult.data.first, classifiesResult.data.second, dateClassifies))
            }
        }
    }

    /**
     * 获取文章列表
     */
    override suspend fun getArticleList(
        classId: String?,
        sortClassifies: ValueClassifies?,
        costClassifies: ValueClassifies?,
        dateClassifies: ValueClassifies?, did: String?, curPage: Int
    ): Result<Pair<Pagination?, List<ArticleLists>?>> {
        // If no sort option is chosen, this is null and no sortId is sent.
        var sort =  sortClassifies?.value?.toString()
        // The cost value is split into two request flags: value 0 gives isFree=0, value 2 gives
        // isFree=1, and value 1 gives isCharge=1. Any other value, or no cost selection, sends
        // neither flag.
        val isFree = when {
            costClassifies?.value == 0 -> 0
            costClassifies?.value == 2 -> 1
            else -> null
        }
        // For example, a cost value of 2 sends isFree=1 with isCharge=null, and a value of 1 sends
        // isCharge=1 with isFree=null.
        val isCharge = when {
            costClassifies?.value == 1 -> 1
            else -> null
        }
        // The third argument stays null here; getArticleListBySearch passes its search key in that
        // position. The date value is sent as it is, and curPage selects the page.
        val result: Result<Pair<Pagination?, List<ArticleLists>?>> = UekApi.create().getArticleLists(
            classId,
            sort,
            null,
            isCharge,
            isFree,
            dateClassifies?.value,
            null,
            curPage
        )
            .async()
        return when (result) {
            is Result.Error -> result
            is Result.Success -> {
                // 解码内容里的base64，并处理简介中的空白
                result.data.second?.forEach {
                    it.content = it.content.decodeBase64()
                    it.introduce = it.introduce.replaceBlank()
                }
                // The Pair holds the same list objects, which were changed in place above.
                Result.Success(Pair(result.data.first, result.data.second))
            }
        }
    }

    /**
     * 更新点赞状态
     */
    override suspend fun updateLikes(zanObjId: String, isLikes: Boolean) {
        // The fixed 4 is the same type code used for the charge check and the comment list.
        // isLikes is sent as 1 or 0, and nothing is returned to the caller.
        UekApi.create().postZan(4, zanObjId, if (isLikes) 1 else 0).start()
    }

    /**
     * 按关键字搜索文章列表
     */
    override suspend fun getArticleListBySearch(
        searchKey: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>> {
        // Only the search key and page are sent; every filter is null. Unlike getArticleList,
        // content is not base64-decoded here, only introduce is cleaned.
        val result: Result<Pair<Pagination?, List<ArticleLists>?>> =
            UekApi.create().getArticleLists(null, null, searchKey, null, null, null, null, curPage)
                .async()
        return when (result) {
            is Result.Error -> result
            is Result.Success -> {
                result.data.second?.forEach {
                    it.introduce = it.introduce.replaceBlank()
                }
                // The List<ArticleLists> is returned as List<ItemData>, which compiles because
                // ArticleLists items are ItemData, as getArticleDetail shows.
                Result.Success(Pair(result.data.first, result.data.second))
            }
        }
    }

    /**
     * 获取文章详情
     */
    override suspend fun getArticleDetail(classId: String): Result<List<ItemData>?> {
        val result: Result<ArticleLists> = UekApi.create().getArticleDetail(classId).async()
        if (result is Result.Success) {
            // 如果是收费资源，需要重新检查一下收费状态
            val articleData = result.data
            // Free articles skip the purchase lookup entirely.
            if (articleData.isFree().not()) {
                val purchaseResult = getCommonDataSource().checkCharge(4, classId)
                if (purchaseResult is Result.Success) {
                    articleData.purchase = articleData.covertPurchase(purchaseResult.data)
                }

                // If the charge check fails, the whole detail request fails with that check's
                // exception and type, even though the article itself loaded.
                if (purchaseResult is Result.Error) {
                    return Result.Error(purchaseResult.exception, purchaseResult.type)
                }
            }
        }
        // The rows are built in this order: the article body, then an optional "下一篇" label with
        // the next article, then an optional "推荐文章" label with up to three recommendations.
        return when (result) {
            is Result.Error -> result
            is Result.Success -> {
                val list = arrayListOf<ItemData>()

                // nextArticle and recommends are read into locals first, because both fields are
                // set to null on the body item further down.
                val nextArticle = result.data.nextArticle?.apply {
                    introduce = introduce.replaceBlank()
                }
                // 最多取三篇推荐文章
                val recommends = result.data.recommends?.asSequence()?.take(3)?.apply {
                    // apply returns the same sequence, so toList walks it again and collects the
                    // first three elements that forEach has already cleaned.
                    forEach {
                        it.introduce = it.introduce.replaceBlank()
                    }
                }?.toList()

                val articleData = result.data
                // A null decode result becomes an empty string here. The list call in getArticleList has
                // no such fallback.
                articleData.content = articleData.content.decodeBase64() ?: ""
                logTagged(
                    "ArticleRepository",
                    "getArticleDetail -> ${articleData.introduce} \n"
                )
                // The nested references are cleared because those entries become separate rows in
                // the list.
                articleData.nextArticle = null
                articleData.recommends = null
                // 文章正文条目类型
                articleData.itemDataType = ITEM_TYPE_ARTICLE_DETAIL
                list.add(articleData)

                nextArticle?.let {
                    list.add(LabelItemData("下一篇"))
                    // 文章条目类型
                    it.itemDataType = ITEM_TYPE_ARTICLE
                    list.add(it)
                }
                recommends?.let {
                    // A recommendation list that is present but empty adds no label row.
                    if (it.isNotEmpty()) {
                        list.add(LabelItemData("推荐文章"))
                        it.forEach {
                            it.itemDataType = ITEM_TYPE_ARTICLE
                        }
                        list.addAll(it)
                    }
                }
                Result.Success(list)
            }
        }
    }

    /**
     * 获取文章评论列表
     */
    override suspend fun getArticleCommentList(
        classId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>> {
        // The same type code 4 selects article comments from the comment source.
        val result = getCommentDataSource().getCommentList(4, classId, curPage)
        return when (result) {
            is Result.Error -> result
            is Result.Success -> {
                var data: Pair<Pagination?, List<ItemData>?>? = null
                val commentList = result.data.second
                if (commentList != null && commentList.isNotEmpty()) {
                    val list = arrayListOf<ItemData>()
                    // Only the first page (curPage 1 or less) gets the "评论区" header, and its first
                    // comment has its divider line hidden.
                    if (curPage <= 1) {
                        list.add(LabelItemData("评论区"))
                        commentList[0].isShowLine = false
                    }
                    commentList.forEach {
                        // 评论条目类型
                        it.itemDataType = ITEM_TYPE_COMMENT_TOP
                        list.add(it)
                        // Each top comment is followed directly by its newest replies.
                        val replyList = it.newestReplys
                        if (!replyList.isNullOrEmpty()) {
                            replyList.forEach {
                                // 回复条目类型
                                it.itemDataType = ITEM_TYPE_COMMENT_REPLY
                                list.add(it)
                            }
                            // A missing meta counts as a total of 0.
                            val total = it.meta?.total ?: 0
                            // The "more replies" row is added only when the comment shows replies
                            // and the total is over 4. For example, a total of 7 adds an
                            // ExtraItemData holding "7" and the parent comment, while a total of 4
                            // adds nothing.
                            if (total > 4) {
                                // 更多回复条目类型
                                list.add(
                                    ExtraItemData(
                                        ITEM_TYPE_COMMENT_REPLY_TOTAL,
                                        total.toString(),
                                        it
                                    )
                                )
                            }
                        }
                    }
                    // The pagination from the comment source is kept alongside the flattened list.
                    data = Pair(result.data.first, list)
                }
                Result.Success(data ?: result.data)
            }
        }
    }

}
