/*
 * Builds, on first use, one OkHttpClient and one Retrofit shared by every service, and caches each
 * service proxy by interface name. Application interceptors run in the order added: offline, then
 * token, then retry. Network interceptors add common parameters, decode gzip and set cache headers
 * on what reaches the disk cache.
 */
package com.brabevel.youyicoo.api.net

import android.support.v4.util.ArrayMap
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.util.logTagged
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The server set by the system property `youyicoo.server` (e.g. `http://127.0.0.1:8080/`), or null.
 */
val serverRoot: String? get() = System.getProperty("youyicoo.server")

object RetrofitHelper {
    // 1024 * 1024 * 10 = 10,485,760 bytes of response cache.
    private const val CACHE_SIZE = (1024 * 1024 * 10).toLong()//缓存大小 10M
    private const val DEFAULT_TIMEOUT = 40 // 默认40秒

    // Lazy because AppGlobals.app must be set before its files directory can be read.
    internal val cacheFile: File by lazy {//缓存地址
        File(AppGlobals.app.filesDir.path, "okhttp-cache")
    }

    // Connect, read and write timeouts are 40 seconds each; OkHttp's own connection retry is
    // turned off, leaving retries to RetryInterceptor's header.
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .cache(Cache(cacheFile, CACHE_SIZE))//添加网络缓存
            .addInterceptor(OfflineCacheInterceptor()) //离线拦截器
            .addInterceptor(TokenInterceptor()) //用户管理拦截器
            .addNetworkInterceptor(AddCommonInterceptor())//公共参数添加
            .addNetworkInterceptor(GzipDecodeInterceptor()) //解析 gzip 拦截器
            .addNetworkInterceptor(CacheControlInterceptor())//网络拦截器
            .addInterceptor(RetryInterceptor())//网络失败重连
            .retryOnConnectionFailure(false)
            .build()
    }

    private val mRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(serverRoot?.let { it + "api/" } ?: "https://api.app.example/api/")
            .addConverterFactory(JsonApiFactory.create())
            .addConverterFactory(GsonResponseResultConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val mCacheService = ArrayMap<String, Any?>() //缓存Service

    /**
     * 给接口创建代理对象
     * @param clazz Class<T>
     * @return T
     */
    fun <T> api(clazz: Class<T>): T {
        // Locking makes the check-then-create atomic, so concurrent callers share one proxy per
        // interface.
        synchronized(mCacheService){
            logTagged(
                "RetrofitFactory", "api -> class name: ${clazz.name} "
            )
            @Suppress("UNCHECKED_CAST")
            var service = mCacheService[clazz.name] as? T
            if (service == null) {
                service = mRetrofit.create(clazz)
                mCacheService[clazz.name] = service
            }
            return service!!
        }
    }

    /**
     * 清除所有的接口代理对象
     */
    fun clear() {
        // Dropped proxies are rebuilt from the same Retrofit on the next api call.
        mCacheService.clear()
    }
}
