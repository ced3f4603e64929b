package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.PurchaseOrderGoods

object UserRepository : UserDataSource {

    override suspend fun getPurchasedRecord(goodsType: Int, curPage: Int): Result<Pair<Pagination?, List<ItemData>?>> {
        // Only types 2, 3 and 4 reach the server; any other type yields an error without a
        // request.
        val purchased: Result<Pair<Pagination?, List<PurchaseOrderGoods>?>> = when (goodsType) {
            2 -> UekApi.create().getPurchasedMeetingOrderGoods(curPage = curPage).start()
            3 -> UekApi.create().getPurchasedVideoOrderGoods(curPage = curPage).start()
            4 -> UekApi.create().getPurchasedArticleOrderGoods(curPage = curPage).start()
            else -> Result.Error("获取阅读对象不是有效的类型")
        }
        // Entries whose goods is null are dropped, so a page may hold fewer items than the server
        // sent; the pagination passes through unchanged.
        return purchased.responseResult { result ->
            result.first to result.second?.asSequence()?.filter { it.goods != null }?.map { it.goods!! }?.toList()
        }
    }

    // Users who are not signed in read the locally stored record; others fetch it from the server.
    override suspend fun getReadRecord(readObj: Int, curPage: Int): Result<Pair<Pagination?, List<ItemData>?>> {
        if (isUserNeedLogin()) {
            // The local record ignores curPage.
            return getReadRecordByLocal(readObj)
        }
        return getReadRecordByRemote(readObj, curPage)
    }

}
