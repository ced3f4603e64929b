package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.CommentMessage
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.coroutineScope

object UserRepository: UserDataSource {
    /**
     * 从本地获取阅读记录
     */
    private fun getReadRecordByLocal(readObj: Int) : Result<Pair<Pagination, List<ItemData>>> {
        // Only types 2, 3 and 4 are read locally, and any other value returns an Error rather than
        // an empty list. Local records come with a default Pagination.
        return when (readObj) {
            2 -> Result.Success(Pair(Pagination(), ReadRecordDao.getReadRecordMeetings().map { it as ItemData }))
            3 -> Result.Success(Pair(Pagination(), ReadRecordDao.getReadRecordVideos().map { it as ItemData }))
            4 -> Result.Success(Pair(Pagination(), ReadRecordDao.getReadRecordArticles().map { it as ItemData }))
            else -> Result.Error("获取阅读对象不是有效的类型")
        }
    }

    /**
     * 从网络服务器上获取，根据指定的页码参数
     */
    override suspend fun getCommentMessage(curPage : Int): Result<Pair<Pagination?, List<CommentMessage>?>> {
        logTagged("RetrofitExt", "async ->  returnType: ${Pair::class}, requestType: ${ResponseResult::class}")
        val result = UekApi.create().getCommentMessages(curPage = curPage).start(false)
        return when (result) {
            is Result.Success -> {
                val responseResult = result.data
                // A missing body becomes an Error, so a Success always wraps a received body.
                val body = responseResult.body() ?: return Result.Error("未获取到有效的数据")
                val successData = Pair(body.pagination, body.data)
                // the first page holds the newest message; remember its id
                if (curPage <= 1) {
                    val messages = successData.second
                    if (messages != null && messages.isNotEmpty()) {
                        // Page values of 0 or below also count as the first page. A null or empty
                        // list keeps the stored id.
                        AppGlobals.setCommentMessageId(messages[0].id.toInt())
                    }
                }
                Result.Success(successData)
            }
            is Result.Error -> {
                result
            }
        }
    }

    override suspend fun getMessageLastedId() : Result<Pair<Int, Int>> {
        // coroutineScope returns only after every child started in the block finishes. If one
        // fails, the others are cancelled and the failure is rethrown here.
        return coroutineScope { messageLastedId()() }
    }
}
