/*
 * Adds conditional requests for calls flagged with the marker header. Before sending, the ETag
 * stored in KVDao under the request URL is sent as If-None-Match. After a successful reply, the
 * reply's etag header is stored under that same URL. intercept runs attachETag, proceeds, then
 * gives saveETag both the unmodified request and the rewritten one, because only the unmodified
 * one still carries the marker.
 */
package com.brabevel.youyicoo.api.net

import android.text.TextUtils
import com.brabevel.youyicoo.data.db.table.KeyValue
import com.brabevel.youyicoo.data.db.dao.KVDao
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 1.读取 本地 KV 数据库， 找到某条数据的 ETag
 * 2.给请求头添加对应 ETag
 * 3.将更新后的 request 交给下一个拦截器处理
 * 4.返回值之前先保存返回值中的 ETag 到 本地
 */
class ETagInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            //根据 header 中的特殊flag 附加 ETag
            var request = chain.request()
            request = attachETag(request)
            var response = chain.proceed(request)
            saveETag(
                chain.request(),
                request,
                response
            )
            return response
        } catch (httpException: Exception) {
            // Any failure from the lookup, the network or the save is rethrown as an IOException,
            // the type OkHttp's call path reports.
            throw IOException(httpException)
        }
    }

    /**
     * 对请求头重组，添加本地保存的 ETag
     *
     * @param request 原始请求
     */
    private fun attachETag(request: Request): Request {
        var response = request
        // Any non-empty marker value counts, and with no stored entry If-None-Match is sent with
        // an empty value.
        if (!TextUtils.isEmpty(request.header(HeaderConstants.ETAG_HEADER_NAME))) {
            //请求头中存在 ETag 标记
            val url: String = request.url().toString()
            //有 etag 的url 都是唯一的， 在数据库中也是唯一的
            val keyValue: KeyValue? = KVDao.query(url)
            response = request.newBuilder()
                .removeHeader(HeaderConstants.ETAG_HEADER_NAME)
                .header(
                    "If-None-Match",
                    keyValue?.fetchValue() ?: ""
                )
                .build()
            //If-None-Match 用于携带客户端缓存中的实体标签(ETag)
        }
        return response
    }

    /**
     * 保存 新的 etag 信息
     */
    fun saveETag(
        originReq: Request,
        newReq: Request,
        response: Response,
    ) {
        //如果请求时配置了ETag标记才需要保存
        if (TextUtils.isEmpty(
                originReq.header(HeaderConstants.ETAG_HEADER_NAME)
            )
        ) {
            return
        }
        // isSuccessful covers 200 to 299 only, so a 304 Not Modified leaves the stored tag as it
        // was.
        if (response.isSuccessful()) {
            val url = newReq.url().toString()
            val etagFromResponse: String? =
                response.header("etag")
            KVDao.updateOrAdd(
                KeyValue(
                    url,
                    etagFromResponse
                )
            )
        }
    }


}
