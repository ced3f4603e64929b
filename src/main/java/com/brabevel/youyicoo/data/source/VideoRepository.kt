/*
 * Backs the video screens by turning filter choices into list-query parameters, fetching a video's
 * detail and flattening it into an ordered list of typed display rows, and flattening paged
 * comments with their newest replies into rows. Network calls go through UekApi.create(), wrapped
 * by start, startResult or startPagination. Charge checks are delegated to commonDataSource and
 * comment fetching to commentDataSource. Each method except updateLikes returns a Result: a
 * Success is reshaped, and an Error is passed back. The class holds no fields, so calls share no
 * state and can happen in any order.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startPagination
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.data.commentDataSource
import com.brabevel.youyicoo.data.commonDataSource
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_DIVIDER_LABEL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_EMPTY
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_EXPAND_COLLAPSED
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_IMAGE
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_IMAGE_LABEL
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_RECOMMEND
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_RICH_TEXT
import com.brabevel.youyicoo.data.entity.ITEM_VIDEO_TYPE_TEXT
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.entity.VideoInfoType
import com.brabevel.youyicoo.data.protocol.AllClassifies
import com.brabevel.youyicoo.data.protocol.BaseClassifies
import com.brabevel.youyicoo.data.protocol.DoctorClassifies
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.decodeBase64
import com.brabevel.youyicoo.ext.decodeUnicode
import com.brabevel.youyicoo.util.DateUtils

/**
 *  Description: 视频数据实现
 */
class VideoRepository : VideoDataSource {

    /**
     * Turns one page of comments into rows. Each comment yields an ITEM_TYPE_COMMENT_TOP row, then
     * one ITEM_TYPE_COMMENT_REPLY row per entry in newestReplys, then possibly a reply-total row.
     * The pagination from the data source is passed through unchanged next to the rows.
     */
    override suspend fun getCommentList(
        videoId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<VideoInfoType>>> {
        // The leading 3 is passed unchanged to the comment data source, together with the video id
        // and page.
        val result =
            commentDataSource.getCommentList(3, videoId, curPage)
        // Anything other than Success skips the row building and is returned as the same Error
        // instance at the end.
        if (result is Result.Success) {
            val lists = ArrayList<VideoInfoType>()
            // A null or empty comment list still gives a Success, with the pagination and an empty
            // row list.
            result.data.second?.let {
                if (it.isNotEmpty()) {
                    // 第一页首条评论不展示分割线
                    if (curPage <= 1) {
                        // This mutates the comment object in place. Only the first comment on page
                        // 1 or lower is changed; the first comment on later pages keeps the
                        // isShowLine value it arrived with.
                        it[0].isShowLine = false
                    }
                    it.forEach { comments ->
                        lists.add(
                            VideoInfoType(
                                ITEM_TYPE_COMMENT_TOP,
                                "评论",
                                comments
                            )
                        )
                        // 回复, 超过4条，展示更多
                        comments.newestReplys?.let { news ->
                            if (news.isNotEmpty()) {
                                // Every reply in newestReplys gets a row, however many there are;
                                // the limit of 4 below only decides whether the total row is
                                // added.
                                news.forEach { new ->
                                    lists.add(
                                        VideoInfoType(
                                            ITEM_TYPE_COMMENT_REPLY,
                                            "评论",
                                            new
                                        )
                                    )
                                }
                                // A missing meta counts as 0. The total is only checked when
                                // newestReplys is non-empty, so a comment with no replies never
                                // gets a total row.
                                val total: Int = comments.meta?.total ?: 0
                                // Example: a total of 7 adds a row whose title is "7" and whose
                                // payload is the parent comment. A total of 4 adds no total row.
                                if (total > 4) {
                                    val replyMore = total.toString()
                                    lists.add(
                                        VideoInfoType(
                                            ITEM_TYPE_COMMENT_REPLY_TOTAL,
                                            replyMore,
                                            comments
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            return Result.Success(result.data.first to lists)
        }
        return result as Result.Error
    }

    /**
     * Builds the query for a filtered video list and returns the paged result.
     */
    override suspend fun getVideo(
        department: IClassifies,
        disease: IClassifies?,
        doctors: IClassifies?,
        recharges: IClassifies?,
        curPage: Int
    ): Result<Pair<Pagination?, List<VideoLists>?>> {
        // 科室, 只有在疾病为空或==全部的时候，才是科室id
        val departmentId = if (disease == null || disease is AllClassifies) {
            (department as BaseClassifies).id.toInt()
        } else {
            (disease as BaseClassifies).id.toInt()
        }

        // Null doctors, or any object that is not a DoctorClassifies, leaves doctorId null, so no
        // doctor filter is sent.
        val doctorId = (doctors as? DoctorClassifies)?.id

        // orderAccess 浏览量排序, orderCreated 时间排序
        var orderAccess: Int? = null
        // At most one of the two sort parameters is set. Both stay null when recharges is null, an
        // AllClassifies, or a value other than 0, 1 or 2.
        var orderCreated: Int? = null
        // Any recharges that is neither null nor AllClassifies must be a ValueClassifies, or the
        // cast throws.
        if (recharges != null && recharges !is AllClassifies) {
            when ((recharges as ValueClassifies).value) {
                // Example: value 2 sends orderCreated = 1 and orderAccess = null, while value 0
                // sends orderCreated = 0.
                0 -> orderCreated = 0
                1 -> orderAccess = 1
                2 -> orderCreated = 1
            }
        }

        // Only page is passed by name here; the other arguments go in by position.
        return startPagination(
            UekApi.create()
                .getVideoLists(
                    departmentId, doctorId, orderAccess, orderCreated, page = curPage
                )
        )
    }

    override suspend fun getVideoClassifies(): Result<List<VideoClassifies>> {
        // The classifier list is passed through with no reshaping.
        return startResult(UekApi.create().getVideoClassifies())
    }

    /**
     * Fetches one video, and if it is not free fills its purchase state from a charge check. It
     * then builds the detail rows in a fixed order: description, case fields, before and after
     * photos, comments text, expand toggle, recommendations, and the comment-section placeholder.
     */
    override suspend fun getVideoInfo(videoId: String): Result<Pair<VideoLists, List<VideoInfoType>>> {
        val result: Result<VideoLists> = start(UekApi.create().getVideoRecommends(videoId))
        val resultData = if (result is Result.Success) {
            val lists = result.data
            // 付费
            if (!lists.isFree()) {
                // The charge check runs before any rows are built. If it fails, the method returns
                // early with a new Error that carries the check's exception and type, and the
                // fetched video is dropped.
                when (val value =
                    commonDataSource.checkCharge(3, videoId)
                ) {
                    is Result.Success -> {
                        // The purchase state is written onto the fetched object itself, so the
                        // VideoLists returned later carries it.
                        lists.purchase = lists.covertPurchase(value.data)
                    }
                    is Result.Error -> {
                        return Result.Error(value.exception, value.type)
                    }
                }
            }
            // Both branches yield the original result; only the purchase field may have changed.
            result
        } else {
            result
        }
        if (resultData is Result.Success) {
            // From here the same VideoLists instance is mutated and returned, so its ossUrl leaves
            // this method already decoded.
            val lists = resultData.data

            // 两次 base64 解码
            lists.ossUrl = lists.ossUrl.decodeBase64().decodeBase64()
            // 拼接信息
            val types = ArrayList<VideoInfoType>()

            // 视频详情
            val description = lists.description.decodeBase64().decodeUnicode() ?: ""
            // When the decoded description is null it becomes an empty string, so the rich-text
            // row always holds a String.
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_RICH_TEXT,
                    "视频详情",
                    description
                )
            )

            // 性别
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "性别",
                    lists.opSex
                )
            )

            // 年龄
            val age = if (lists.opAge == 0) {
                ""
            } else {
                // The age row therefore holds an empty String when opAge is 0, or the Int itself
                // otherwise.
                lists.opAge
            }
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "年龄",
                    age
                )
            )

            // 手术日期
            val opTime = when {
                // An opTime of 0 gives an empty date. A non-zero time that DateUtils.forDate
                // cannot format also falls back to an empty string.
                lists.opTime == 0L -> {
                    ""
                }
                else -> {
                    DateUtils.forDate(lists.opTime) ?: ""
                }
            }
            // The rows up to this one omit the fourth VideoInfoType argument. The text and image
            // rows that follow pass false explicitly.
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "手术日期",
                    opTime
                )
            )

            // 手术名称
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "手术名称",
                    lists.opName
                )
            )

            // 术后诊断
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "术后诊断",
                    lists.diagnosis,
                    false
                )
            )

            // 手术者
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "手术者",
                    lists.operator,
                    false
                )
            )

            // 第一助手
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "第一助手",
                    lists.getfAide(),
                    false
                )
            )

            // 第二助手
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "第二助手",
                    lists.getsAide(),
                    false
                )
            )

            // 麻醉方法
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "麻醉方法",
                    lists.anesthesia,
                    false
                )
            )

            // 手术过程
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "手术过程",
                    lists.opProcess,
                    false
                )
            )

            // 术前照片
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_IMAGE_LABEL,
                    "术前照片",
                    "",
                    false
                )
            )
            // The photo label row is always added. An absent or empty list then adds one
            // ITEM_TYPE_EMPTY placeholder; otherwise each photo gets its own ITEM_VIDEO_TYPE_IMAGE
            // row.
            if (lists.beforeImgs == null || lists.beforeImgs!!.isEmpty()) {
                types.add(
                    VideoInfoType(
                        ITEM_TYPE_EMPTY,
                        "术前照片",
                        "",
                        false
                    )
                )
            } else {
                lists.beforeImgs!!.forEach { photo ->
                    types.add(
                        VideoInfoType(
                            ITEM_VIDEO_TYPE_IMAGE,
                            "术前照片",
                            photo,
                            false
                        )
                    )
                }
            }


            // 术后照片
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_IMAGE_LABEL,
                    "术后照片",
                    "",
                    false
                )
            )
            // The after-surgery photos follow the same pattern: the label row is always added,
            // then either one empty placeholder or one row per photo.
            if (lists.afterImgs == null || lists.afterImgs!!.isEmpty()) {
                types.add(
                    VideoInfoType(
                        ITEM_TYPE_EMPTY,
                        "术后照片",
                        "",
                        false
                    )
                )
            } else {
                lists.afterImgs!!.forEach { photo ->
                    types.add(
                        VideoInfoType(
                            ITEM_VIDEO_TYPE_IMAGE,
                            "术后照片",
                            photo,
                            false
                        )
                    )
                }
            }

            // 术后评语
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "术后评语",
                    lists.beforeComment,
                    false
                )
            )

            // 术后恢复
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_TEXT,
                    "术后恢复",
                    lists.beforeRecovery,
                    false
                )
            )

            // 展开全文
            types.add(
                VideoInfoType(
                    ITEM_VIDEO_TYPE_EXPAND_COLLAPSED,
                    "展开全文",
                    R.drawable.ic_expanded,
                    false
                )
            )

            // 推荐展示
            types.add(
                VideoInfoType(
                    ITEM_TYPE_DIVIDER_LABEL,
                    "推荐视频",
                    ""
                )
            )
            // The recommendation section keeps its divider row even when there are no
            // recommendations, and then shows an empty placeholder.
            if (lists.recommends == null || lists.recommends!!.isEmpty()) {
                types.add(
                    VideoInfoType(
                        ITEM_TYPE_EMPTY,
                        "推荐视频",
                        ""
                    )
                )
            } else {
                val recommends = lists.recommends!!
                // Only the first three recommendations become rows. For example, five
                // recommendations give three ITEM_VIDEO_TYPE_RECOMMEND rows, and two give two.
                recommends.take(3).forEach { recommend ->
                    types.add(
                        VideoInfoType(
                            ITEM_VIDEO_TYPE_RECOMMEND,
                            "推荐视频",
                            recommend
                        )
                    )
                }
            }

            // 评论区
            types.add(
                VideoInfoType(
                    ITEM_TYPE_DIVIDER_LABEL,
                    "评论区",
                    ""
                )
            )
            // No comments are fetched here. The comment section ends with a divider and a single
            // ITEM_TYPE_EMPTY placeholder.
            types.add(
                VideoInfoType(
                    ITEM_TYPE_EMPTY,
                    "评论区",
                    ""
                )
            )

            // Returns the mutated video object paired with the full row list.
            return Result.Success(lists to types)

        }
        // Reached only when the initial fetch failed; that Error is returned as it is.
        return resultData as Result.Error
    }

    override suspend fun getVideoListBySearch(
        searchKey: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>> {
        // Only search and page are passed to getVideoLists, and this call is wrapped with start
        // rather than startPagination.
        return start(
            UekApi.create().getVideoLists(search = searchKey, page = curPage)
        )
    }

    /**
     * Sends 1 for a like and 0 for an unlike, along with the leading 3 and the object id.
     */
    override suspend fun updateLikes(zanObjId: String, isLikes: Boolean) {
        // The outcome of start() is not returned, so callers get no success or error signal from
        // this method.
        UekApi.create().postZan(
            3, zanObjId, if (isLikes) 1 else 0
        ).start()
    }
}
