/*
 * Reads the three record tables at the same time in the caller's scope. Each record is encoded as
 * a typed token, and all tokens are joined into one string sent through the API. The local records
 * are cleared only when both the call and its response body succeed, so a failed upload leaves
 * them in place.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import retrofit2.Response

/**
 * Uploads the locally stored meeting, video and article read records
 * and clears them locally once the upload succeeded.
 */
internal suspend fun CoroutineScope.pushReadRecordRequest(): Result<Unit> {
    // The three reads start together as children of the receiver scope and are awaited one by one
    // below, so they overlap instead of running in sequence.
    val meetingListsAsync = async { ReadRecordDao.getReadRecordMeetings() }
    val videoListsAsync = async { ReadRecordDao.getReadRecordVideos() }
    val articleListsAsync = async { ReadRecordDao.getReadRecordArticles() }
    val readRecords = arrayListOf<String>()
    val meetingLists: List<MeetingLists> = meetingListsAsync.await()
    // Each record becomes kind_id_readTime, with 2 for meetings, 3 for videos and 4 for articles;
    // a meeting with id 7 read at 1000 gives 2_7_1000.
    meetingLists.map {
        "2_${it.id}_${it.readTime}"
    }.toList().run {
        readRecords.addAll(this)
    }

    val videoLists: List<VideoLists> = videoListsAsync.await()
    videoLists.map {
        "3_${it.id}_${it.readTime}"
    }.toList().run {
        readRecords.addAll(this)
    }

    val articleLists: List<ArticleLists> = articleListsAsync.await()
    articleLists.map {
        "4_${it.id}_${it.readTime}"
    }.toList().run {
        readRecords.addAll(this)
    }

    // joinToString uses its default comma-and-space separator, so two records give "2_7_1000,
    // 3_9_2000"; with no records the string is empty and no request is made.
    val readRecordIds = readRecords.joinToString()
    if (readRecordIds.isEmpty()) {
        return Result.Success(data = Unit)
    }
    val uekApi = UekApi.create()
    val call = uekApi.pushReadRecords(readRecordIds)
    logTagged("RetrofitExt", "async ->  returnType: ${Unit::class}, requestType: ${ResponseResult::class}")
    val result = call.start(false)

    if (result is Result.Error) {
        return result
    }
    result as Result.Success
    val response = result.data as Response<*>
    val responseResult = response.body()
    // A missing body counts as an error even when the call itself succeeded, and returning it
    // skips the clearing below.
    val resultFinal = if (responseResult == null) {
        Result.Error(exception = "未获取到有效的数据")
    } else {
        (responseResult as ResponseResult<*>).let {
            logTagged("RetrofitExt", "async ->  ${it.data} ")
            if (it.data == null) {
                Result.Success(data = Unit)
            } else {
                Result.Success(data = it.data as Unit)
            }
        }
    }
    if (resultFinal is Result.Error) {
        return resultFinal
    }
    ReadRecordDao.clearMeetingReadRecord()
    ReadRecordDao.clearVideoReadRecord()
    ReadRecordDao.clearArticleReadRecord()
    return Result.Success(data = Unit)
}
