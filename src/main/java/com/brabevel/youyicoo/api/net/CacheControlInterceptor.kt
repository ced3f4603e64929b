/*
 * Rewrites each server response so OkHttp's cache treats it as public and fresh for ten seconds.
 */
package com.brabevel.youyicoo.api.net

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        Log.d("NetCacheInterceptor","intercept ->  cache network ")
        return originalResponse.newBuilder().removeHeader( "Pragma")
            .removeHeader( "Cache-Control").header(
                "Cache-Control", "public, max-age=" + 10
            ).build()

    }
}
