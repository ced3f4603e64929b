/*
 * Chooses a cache policy for each request. Without a cache header, an offline device is limited to
 * cached responses up to a day stale. With the header, the marker is stripped and the network is
 * forced.
 */
package com.brabevel.youyicoo.api.net

import android.util.Log
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class OfflineCacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.header("cache").isNullOrEmpty()) {
            if (!AppGlobals.getApp().isNetworkAvailable()) {
                R.string.network_exception.getString()
                Log.d("OfflineCacheInterceptor", "intercept ->  cache local ")
                // 24*60*60 = 86400 seconds; with onlyIfCached, OkHttp answers with a 504 instead
                // of using the network when nothing usable is cached.
                val cacheControl = CacheControl.Builder()
                    .maxStale(24 * 60 * 60, TimeUnit.SECONDS)
                    .onlyIfCached()
                    .build()

                request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build()
            }
        } else {
            Log.d("OfflineCacheInterceptor", "intercept ->  cache network ")
            // The cache header serves only as a local marker and is removed here, so it never
            // reaches the server.
            request = request.newBuilder()
                .removeHeader("cache")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build()
        }


        return chain.proceed(request)
    }
}
