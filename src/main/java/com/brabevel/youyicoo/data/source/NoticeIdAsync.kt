package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.async
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.BaseMessage

/**
 * Returns the newest notice message's id, or 0 when the call fails or returns a null or empty list.
 */
internal suspend fun noticeIdAsync(): Int {
    val service = UekApi.create()
    val call = service.getNoticeMessage()
    val result: Result<List<BaseMessage>> = call.async()
    if (result is Result.Success && !result.data.isNullOrEmpty()) {
        return result.data[0].id.toInt()
    }
    return 0
}
