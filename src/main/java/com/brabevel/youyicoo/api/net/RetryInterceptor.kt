/*
 * Retries a request as many times as the RETRY_COUNT_HEADER request header says, removing that
 * header before sending; without the header the request goes out once.
 */
package com.brabevel.youyicoo.api.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RetryInterceptor(private var maxRetryNum: Int = 0) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val newRequest: Request
        try {
            //设置失败重连次数 如果没有设置默认尝试一次
            //可以在请求头 RETRY_COUNT_HEADER 中写入自定义重连次数
            val attempts = originalRequest.header(HeaderConstants.RETRY_COUNT_HEADER_NAME)
            //去掉重连次数请求头后再发出请求
            newRequest = originalRequest.newBuilder().removeHeader(HeaderConstants.RETRY_COUNT_HEADER_NAME)
                .build()
            //没有设置重连次数，直接请求
            if (attempts == null) {
                return chain.proceed(
                    newRequest
                )
            }
            //设置重试次数
            this.maxRetryNum = attempts.toInt()
            //重试次数内多次尝试，成功即返回
            for (attempt in 0..this.maxRetryNum - 1) {
                try {
                    val response = chain.proceed(
                        newRequest
                    )
                    //如果不成功就循环
                    if (response.isSuccessful()) {
                        return response
                    }
                    // Closing the unsuccessful response frees its connection before the next
                    // attempt.
                    response.close()
                } catch (innserExcption: Exception) {
                    continue
                }
            }
            //还原成0
            this.maxRetryNum = 0
        } catch (requestExcption: Exception) {
            throw IOException(requestExcption.message)
        }
        // Reached after the attempts run out, or when the count is zero or less; one more proceed
        // is made, and its response or exception goes straight to the caller.
        return chain.proceed(
            newRequest
        )
    }
}
