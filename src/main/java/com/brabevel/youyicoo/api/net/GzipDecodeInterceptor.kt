/*
 * When a response says Content-Encoding gzip, swaps its body for a stream that decompresses as it
 * is read, so later code sees plain bytes.
 */
package com.brabevel.youyicoo.api.net

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.GzipSource
import okio.Okio

class GzipDecodeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        val encode = response.header("Content-Encoding")
        //判断header中Content-Encoding的值是否为 gzip，是则需要解压
        val body = response.body()
        if ("gzip" == encode && body != null) {
            //响应体 body 利用okio 库封装成带解压功能的 body
            val source = GzipSource(body.source())
            val newRespBody =
                ResponseBody.create(
                    body.contentType(), body
                        .contentLength(), Okio.buffer(source)
                )
            //解压后去除 Content-Encoding 和 Content-Length
            response = response.newBuilder().removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(newRespBody).build()
        }
        return response
    }

}
