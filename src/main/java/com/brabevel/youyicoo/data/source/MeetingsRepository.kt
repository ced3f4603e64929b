/*
 * Loads meeting details, meeting lists, comments and cities through UekApi and returns them
 * wrapped in Result. For meetings that are not free, the agenda and playback methods run a charge
 * check through the common data source, and any error from that check replaces the whole result.
 * Base64 module content is decoded, and the playback and comment responses are flattened into
 * typed ItemData lists for display. The class holds no state; every method calls UekApi.create()
 * itself, so the methods can be called in any order.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startPagination
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.data.getCommentDataSource
import com.brabevel.youyicoo.data.getCommonDataSource
import com.brabevel.youyicoo.data.entity.ExtraItemData
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_REPLY_TOTAL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_COMMENT_TOP
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO_DIVERSITY
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.LabelItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.entity.error
import com.brabevel.youyicoo.data.entity.success
import com.brabevel.youyicoo.data.protocol.AllClassifies
import com.brabevel.youyicoo.data.protocol.BaseClassifies
import com.brabevel.youyicoo.data.protocol.CityClass
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.TypeClass
import com.brabevel.youyicoo.ext.decodeBase64
import com.brabevel.youyicoo.ext.decodeUnicode

/**
 * 会议数据仓库
 */
class MeetingsRepository : MeetingDataSource {
    override suspend fun getMeetingAgenda(id: String): Result<MeetingLists> {
        return when (val result = startResult(UekApi.create().getMeetingDetailWithDoctor(id))) {
            is Result.Error -> result
            is Result.Success -> {
                // run makes the fetched MeetingLists the receiver, so isFree, purchase and modules
                // below are that object's members and are changed in place before it is returned.
                result.data.run {
                    if (!isFree()) {
                        // The return inside error leaves getMeetingAgenda itself with the charge
                        // error, so modules are not decoded and no Success is produced.
                        getCommonDataSource().checkCharge(2, id).success {
                            purchase = covertPurchase(it)
                        }.error { exception, type ->
                            return Result.Error(exception, type)
                        }
                    }
                    // 模块内容先 Base64 解码，再还原 Unicode
                    modules?.forEach {
                        // The order matters: Base64 is decoded first, and the Unicode escapes are
                        // restored from that decoded text.
                        it.moduleContent = it.moduleContent.decodeBase64().decodeUnicode()
                    }
                }
                Result.Success(result.data)
            }
        }
    }

    override suspend fun getMeetingVideo(meetingId: String): Result<MeetingLists> {
        return start(call = UekApi.create().getMeetingDetail(meetingId))
    }


    override suspend fun getMeetingListBySearch(
        currentSearchKey: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>> {
        return start(
            UekApi.create().getMeetingLists(
                search = currentSearchKey,
                page = curPage
            )
        )
    }

    override suspend fun getMeetingVideo(
        department: IClassifies,
        city: IClassifies?,
        typeClass: IClassifies?,
        curPage: Int
    ): Result<Pair<Pagination?, List<MeetingLists>?>> {
        // AllClassifies maps to null for each filter. Any other department must be a
        // BaseClassifies with a numeric id, or the cast or toInt throws. For example, id "12"
        // gives departId 12, while AllClassifies gives null.
        val departId = if (department !is AllClassifies) (department as BaseClassifies).id.toInt() else null
        // city and typeClass may also be null, and that is treated the same as AllClassifies.
        val areaName = if (city != null && city !is AllClassifies) (city as CityClass).className else null
        val type = if (typeClass != null && typeClass !is AllClassifies) (typeClass as TypeClass).value else null
        val call = UekApi.create().getMeetingLists(
            subClassifyId = departId,
            city = areaName,
            status = type,
            page = curPage
        )
        return startPagination(call)
    }

    override suspend fun updateLikes(zanObjId: String, isLikes: Boolean) {
        // true is sent as state 1 and false as 0. The outcome of start() is discarded, so callers
        // get no success or failure.
        val state = if (isLikes) 1 else 0
        UekApi.create().postZan(2, zanObjId, state).start()
    }

    override suspend fun getWonderfulPlayBack(meetingId: String): Result<Pair<MeetingLists, List<ItemData>>> {
        return when (val result = startResult(UekApi.create().getMeetingModules(meetingId))) {
            is Result.Error -> result
            is Result.Success -> {
                // The display list is built in this order: the video episode entry if any, then
                // the comment label, then one entry per module.
                val list = mutableListOf<ItemData>()
                result.data.run {
                    if (!isFree()) {
                        getCommonDataSource().checkCharge(2, meetingId)
                            .success {
                                purchase = covertPurchase(it)
                            }
                            .error { exception, type ->
                                return Result.Error(exception, type)
                            }
                    }

                    // Each episode gets the meeting's startDate, and ossUrl is Base64-decoded
                    // twice in a row.
                    videoLists?.let { videoList ->
                        videoList.forEach { item ->
                            item.date = startDate
                            item.ossUrl = item.ossUrl.decodeBase64().decodeBase64()
                        }
                        // All episodes go into a single ExtraItemData entry, not one entry per
                        // episode.
                        list.add(ExtraItemData(ITEM_TYPE_VIDEO_DIVERSITY, "回放分集", videoList))
                    }

                    list.add(LabelItemData("评论"))

                    modules?.let { modules ->
                        modules.forEach { item ->
                            item.moduleContent = item.moduleContent.decodeBase64().decodeUnicode()
                            // labelName is copied from moduleName, so each module row shows its
                            // own name.
                            item.labelName = item.moduleName
                            list.add(item)
                        }
                    }
                    // Modules now live only in the returned list. Clearing the field keeps them
                    // out of the returned MeetingLists.
                    modules = null
                }
                Result.Success(result.data to list)
            }
        }
    }

    override suspend fun getCommentList(
        meetingId: String, curPage: Int
    ): Result<Pair<Pagination?, List<ItemData>?>> {
        return when (val result = getCommentDataSource().getCommentList(2, meetingId, curPage)) {
            is Result.Error -> result
            is Result.Success -> {
                val data = result.data
                val comments = data.second
                val pair: Pair<Pagination?, List<ItemData>?> = if (!comments.isNullOrEmpty()) {
                    val list = mutableListOf<ItemData>()
                    // On the first page, and also for page 0, the first comment's separator line
                    // is hidden.
                    if (curPage <= 1) {
                        comments[0].isShowLine = false
                    }
                    // 999: 评论, 1000: 回复, 1001: 回复数超过 4 条时的附加条目
                    comments.forEach {
                        it.itemDataType = ITEM_TYPE_COMMENT_TOP
                        list.add(it)
                        // Replies that are null or empty add no reply rows and no total row.
                        it.newestReplys?.takeIf { replys -> replys.isNotEmpty() }?.run {
                            forEach { item ->
                                item.itemDataType = ITEM_TYPE_COMMENT_REPLY
                                list.add(item)
                            }

                            // A missing meta counts as 0. For example, with total 7 and three
                            // newest replies, the rows are the comment, three replies, and an
                            // entry holding "7" together with the comment itself. With total 4 or
                            // less, no extra row is added.
                            val total = it.meta?.total ?: 0
                            if (total > 4) {
                                list.add(
                                    ExtraItemData(
                                        ITEM_TYPE_COMMENT_REPLY_TOTAL,
                                        "$total",
                                        it
                                    )
                                )
                            }
                        }
                    }
                    data.first to list
                } else {
                    // A null or empty comment list passes the original pair through unchanged,
                    // pagination included.
                    data
                }
                Result.Success(pair)
            }
        }
    }

    override suspend fun getCities(): Result<MutableList<CityClass>> {
        return when (val result = startResult(UekApi.create().getMeetingCities())) {
            is Result.Error -> result
            is Result.Success -> Result.Success(result.data.map { CityClass(it) }.toMutableList())
        }
    }

    override suspend fun getMeetingChannel(meetingId: String): Result<MeetingLists> {
        return start(UekApi.create().getMeetingChannel(meetingId))
    }
}
