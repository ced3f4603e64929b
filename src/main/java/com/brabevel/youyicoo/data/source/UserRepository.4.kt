package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.ReadRecord
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.util.logTagged

class UserRepository : UserDataSource {

    /**
     * readObj selects the endpoint: 2 for purchased article orders, 3 for article read records, 4
     * for purchased video orders. Any other value returns an Error without sending a request.
     */
    override suspend fun getReadRecordByRemote(readObj: Int, curPage: Int)
            : Result<Pair<Pagination?, List<ItemData>?>> {
        //获取阅读对象
        val call =
            when (readObj) {
                2 ->
                    UekApi.create().getPurchasedArticleOrders(curPage = curPage)
                3 ->
                    UekApi.create().getArticleReadRecords(curPage = curPage)
                4 ->
                    UekApi.create().getPurchasedVideoOrders(curPage = curPage)
                else -> return Result.Error("获取阅读对象不是有效的类型")
            }
        logTagged("RetrofitExt", "async ->  returnType: ${Pair::class}, requestType: ${ResponseResult::class}")
        // The response body is unwrapped into its pagination and its records
        val remote: Result<Pair<Pagination?, List<ReadRecord>?>> = when (val result = start(call, false)) {
            is Result.Error -> result
            is Result.Success -> {
                val body = result.data.body()
                // Only a null body becomes an Error; a null pagination or null data list still
                // passes through as Success.
                if (body != null) {
                    Result.Success(Pair(body.pagination, body.data))
                } else {
                    Result.Error("未获取到有效的数据")
                }
            }
        }
        return when (remote) {
            is Result.Error -> remote
            is Result.Success -> {
                val data = remote.data
                logTagged("UserRepository", "getReadRecordByRemote ->  data: $data, info:  ${data.second?.firstOrNull()}")
                val pair = Pair(
                    first = data.first,
                    second = data.second?.asSequence()?.filter { it.itemData != null }?.map {
                        // Records whose itemData is null are dropped here, so the list can be
                        // shorter than the page the server sent; the filter above is what keeps
                        // this non-null assertion from throwing.
                        it.itemData!!
                    }?.toList()
                )
                Result.Success(pair)
            }
        }
    }

}
