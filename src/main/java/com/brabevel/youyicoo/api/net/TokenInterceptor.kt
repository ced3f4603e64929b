/*
 * Checks responses from the API host for session codes in the JSON body and recovers before the
 * caller sees the result. On USER_LOGGED_OUT it logs the user out, starts LoginActivity with
 * itself as listener and blocks until notify signals. On TOKEN_EXPIRED it stores the token carried
 * in the same body. Both cases then resend the request, and other bodies are rebuilt from the
 * string already read. The lock and condition belong to the instance, which RetrofitHelper's
 * client shares across all its calls.
 */
package com.brabevel.youyicoo.api.net

import com.google.gson.reflect.TypeToken
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.data.protocol.UserToken
import com.brabevel.youyicoo.ext.globalGson
import com.brabevel.youyicoo.interfaces.StateChangeListener
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.util.logWarning
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class TokenInterceptor : Interceptor, StateChangeListener {

    /**
     * Held for the whole recovery, so a second request that hits either code waits here until the
     * first one finishes.
     */
    private val lock = ReentrantLock()
    private val condition = lock.newCondition()

    override fun intercept(chain: Interceptor.Chain): Response {

        // 1. 正常请求一次
        // 2. 根据返回体中的 code 判断是否需要处理
        // 3. 重新登录或更新 Token
        // 4. 重新请求

        var response = chain.proceed(chain.request())
        var bodyRead = false

        // An exception below is logged. Before the body is read, the response is returned as it
        // is; after, its body is gone, so the call fails with the exception as the cause.
        try {
            //获取 BaseUrl 的 host
            val baseHost =
                HttpUrl.get(serverRoot?.let { it + "api/" } ?: "https://api.app.example/api/").host()

            //request 的 host 跟BaseHost 不一致，说明不需要拦截
            if (chain.request().url().host() != baseHost) {
                logWarning("host 不是 baseUrl.host,不拦截")
                return response
            }
            var responseBody = response.body()
            if (!response.isSuccessful()
                || responseBody == null
            ) {
                // Returned before the body is read, so error statuses and empty bodies reach the
                // caller unchanged.
                return response
            }
            // string() loads the whole body and consumes it, so it cannot be read again; that is
            // why every branch below replaces the response.
            val json = responseBody.string()
            bodyRead = true

            //获取到一个通用的json响应体，从中获取状态码
            val responseResult =
                JsonApiFactory.parser()
                    .fromJson(json, ResponseResult::class.java)

            logWarning(
                "当前code: ${responseResult.code}"
            )
            when (responseResult.code) {
                ResultCodes.USER_LOGGED_OUT -> {
                    //用户掉线通知
                    logWarning("进入用户过期拦截")
                    //使用重入锁，阻塞等待重新登录完成
                    lock.lock()
                    try {
                        //退出当前用户
                        UserContext.logout()
                        //重定向到登录页面
                        logWarning("用户未登录，跳转到登录页")
                        // Passes this interceptor as the StateChangeListener whose notify releases
                        // the wait below.
                        LoginActivity.actionStart(AppGlobals.app, this)
                        //阻塞
                        logWarning("等待登录")
                        // await releases the lock while waiting, which lets notify take it and
                        // signal, and the thread resumes holding the lock again.
                        condition.await()
                        //到这里就是继续请求了
                        logWarning("登录结果返回,开始请求数据")
                        // The resend below uses FORCE_NETWORK so OkHttp's cache, which
                        // CacheControlInterceptor marks fresh for ten seconds, cannot answer with
                        // the stored logged-out reply.
                        logWarning(
                            "userToken: <hidden>"
                        )
                        //再次发出之前的请求
                        response = chain.proceed(
                            chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
                        )
                    } catch (e: InterruptedException) {
                        // InterruptedException is also caught by the outer catch, which fails the
                        // call with it.
                        throw e
                    } finally {
                        // Unlocking in finally lets waiting requests go on even when await is
                        // interrupted or the resend throws.
                        lock.unlock()
                    }
                }
                ResultCodes.TOKEN_EXPIRED -> {
                    //token 过期通知
                    logWarning("进入token过期拦截")
                    //使用重入锁来控制多个线程对 Token 的更改
                    lock.lock()
                    try {
                        // A body that does not fit ResponseResult<UserToken> yields null, so
                        // userToken becomes an empty string and the request is still resent.
                        val status = try {
                            //可能转换异常
                            globalGson.fromJson<ResponseResult<UserToken>>(
                                json,
                                object : TypeToken<ResponseResult<UserToken>>() {}.type
                            )
                        }catch (ex:Exception){
                            null
                        }
                        userToken = status?.data?.token?:""
                        //保存返回体中的新 Token，然后再次发出之前的请求
                        response = chain.proceed(
                            chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
                        )

                    }finally {

                        // As in the logout branch, the resend runs while the lock is held, so
                        // concurrent expired-token responses update userToken one at a time.
                        lock.unlock()
                    }
                }
                else -> {
                    // 正常响应内容，响应体已被读取，需要重新包装
                    response = response.newBuilder().body(
                        ResponseBody.create(
                            responseBody.contentType(),
                            json
                        )
                    ).build()
                }
            }
        } catch (e: Exception) {
            logWarning(e.message.toString())
            if (bodyRead) throw IOException(e)
        }
        return response
    }

    /**
     * The StateChangeListener callback wakes every request blocked in await and clears
     * LoginActivity.notifyListener, under the same lock that await requires.
     */
    override fun notify(result: Boolean) {
        lock.lock()
        try {
            logWarning("通知登录操作已完成")
            condition.signalAll()
            LoginActivity.notifyListener = null
        } finally {
            lock.unlock()
        }
    }


}
