/*
 * Fetches doctor lists, a doctor's articles and videos, doctor search results and doctor
 * classifications through UekApi, and wraps each outcome in Result. Every method calls
 * UekApi.create() for its own request. The paged listings hand the call to startPagination. Search
 * and classification run call.start(false) and unpack the response body themselves. The class
 * keeps no state, so its methods need no call order.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startPagination
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.AllClassifies
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.BaseClassifies
import com.brabevel.youyicoo.data.protocol.DoctorClassifies
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.util.logTagged

class DoctorsRepository : DoctorDataSource {

    override suspend fun getDoctorArticles(
        doctorId: String,
        curPage: Int
    ): Result<Pair<Pagination?, List<ArticleLists>?>> {
        return UekApi.create().getArticleLists(did = doctorId, page = curPage).startPagination()
    }

    override suspend fun getDoctorVideoList(
        doctorId: String,
        currentPage: Int
    ): Result<Pair<Pagination?, List<VideoLists>?>> {
        return UekApi.create().getVideoLists(did = doctorId, page = currentPage).startPagination()
    }

    override suspend fun getDoctors(department: IClassifies?, curPage: Int): Result<Pair<Pagination?, List<Doctors>?>> {
        // The department filter is dropped (cid null) for null or AllClassifies. Any other value
        // must be a BaseClassifies whose id parses as Int, so id "12" sends cid 12.
        return UekApi.create().getDoctors(
            cid = if (department == null || department is AllClassifies) null
            else (department as BaseClassifies).id.toInt(),
            page = curPage
        ).startPagination()
    }

    override suspend fun getDoctorsBySearch(searchKey: String, curPage: Int): Result<Pair<Pagination?, List<ItemData>?>> {
        // Only the search and page arguments are set, so the doctor results come back typed as
        // ItemData instead of Doctors.
        val call = UekApi.create().getDoctors(search = searchKey, page = curPage)
        logTagged("RetrofitExt", "async ->  returnType: ${Pair::class}, requestType: ${ResponseResult::class}")
        // The response body carries both the pagination and the list; pair them up
        return when (val result = call.start(false)) {
            is Result.Error -> result
            is Result.Success -> {
                val body = result.data.body()
                // A null body becomes an error. A present body's pagination or data may still be
                // null and is passed through as-is.
                if (body == null) Result.Error("未获取到有效的数据")
                else Result.Success(body.pagination to body.data)
            }
        }
    }

    override suspend fun getDoctorsClassifies(department: IClassifies?, disease: IClassifies?): Result<List<DoctorClassifies>> {
        // The safe casts send a null id for anything that is not a BaseClassifies. Ids go through
        // as they are, without the Int conversion used by getDoctors.
        val call = UekApi.create().getDoctorClassifies(
            cid = (department as? BaseClassifies)?.id,
            diseaseId = (disease as? BaseClassifies)?.id
        )
        logTagged("RetrofitExt", "async ->  returnType: ${List::class}, requestType: ${ResponseResult::class}")
        return when (val response = call.start(false)) {
            is Result.Error -> response
            is Result.Success -> {
                val body = response.data.body()
                if (body == null) Result.Error("未获取到有效的数据")
                else {
                    logTagged("RetrofitExt", "async ->  ${body.data} ")
                    val data = body.data
                    // Unlike search, a null data list here is reported as an error instead of
                    // being returned.
                    if (data == null) Result.Error("数据解析异常")
                    else Result.Success(data)
                }
            }
        }
    }
}
