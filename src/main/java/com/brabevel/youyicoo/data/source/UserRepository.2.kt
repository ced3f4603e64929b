package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.BaseMessage
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.PositionalTitleLists
import com.brabevel.youyicoo.data.protocol.ResponseResult

/**
 * 用户
 */
class UserRepository : UserDataSource {

    override suspend fun getNoticeMessage(curPage: Int): Result<Pair<Pagination?, List<BaseMessage>?>> {
        val result = UekApi.create().getNoticeMessage(curPage = curPage)
            .start<ResponseResult<List<BaseMessage>>, Pair<Pagination?, List<BaseMessage>?>>()
        return if (result is Result.Success) {
            // remember the newest notice on the first page
            if (curPage <= 1 && result.data.second != null && result.data.second?.isNotEmpty() == true) {
                // Only page 1 or lower with at least one message stores an id, so loading later
                // pages never changes it.
                AppGlobals.setNoticeMessageId(result.data.second!![0].id.toInt())
            }

            Result.Success(result.data)
        } else {
            // Non-success results are passed back unchanged; the cast expects Error to be the only
            // other outcome.
            result as Result.Error
        }
    }

    override suspend fun getPositionalTitleList(): Result<List<PositionalTitleLists>> =
        UekApi.create().getPositionalTitleLists().startResult()

}
