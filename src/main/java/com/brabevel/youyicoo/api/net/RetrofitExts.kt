/*
 * Turns Retrofit calls into the app's Result type for coroutine callers. Every path goes through
 * start, which runs the call synchronously and maps failures and exceptions to Result.Error. start
 * counts a response as a success only when the HTTP status is 2xx and, for a ResponseResult
 * envelope, its code equals ResultCodes.SUCCESS. async chooses what to unwrap from the reified
 * result and body types, while startPagination, startResponse and startResult always unwrap the
 * envelope the same way, and the top-level wrappers and use forward to them. execAsync instead
 * enqueues a call and only logs how it ended.
 */
package com.brabevel.youyicoo.api.net

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.coroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * async为异步操作
 */
suspend inline fun <reified R, reified T> Call<T>.async(isCheckNet: Boolean = false): Result<R> {
    // R and T are reified, so their classes are known at runtime, but type arguments are erased:
    // ResponseResult<Foo> and ResponseResult<Bar> both give ResponseResult::class.
    val responseType = R::class
    val requestType = T::class
    logTagged("RetrofitExt", "async ->  returnType: $responseType, requestType: $requestType")
    // Asking for Response returns the raw Retrofit response once start's success check has passed,
    // without unwrapping the body.
    if (responseType == Response::class) {
        return when (val result = this.start(isCheckNet)) {
            is Result.Error -> result
            is Result.Success -> Result.Success(
                result.data as R
            )
        }
    } else if (requestType == ResponseResult::class) {
        // Taken only when the call body is the envelope; the requested type picks the whole
        // envelope, pagination with data, or just data.
        when (responseType) {
            ResponseResult::class -> {
                return when (val result = this.start(isCheckNet)) {
                    is Result.Error -> result
                    is Result.Success -> {
                        val body = result.data.body()
                        if (body == null) {
                            Result.Error("未获取到有效的数据")
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            val response = body as ResponseResult<T>
                            Result.Success(
                                response as R
                            )
                        }
                    }
                }
            }
            // Example: R = Pair<Pagination, List<Item>> yields Success(pagination to data); data
            // may be null here, unlike in the branch below.
            Pair::class -> {
                return when (val result = this.start(isCheckNet)) {
                    is Result.Error -> result
                    is Result.Success -> {
                        val body = result.data.body()
                        if (body == null) {
                            Result.Error("未获取到有效的数据")
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            val response = body as ResponseResult<T>
                            Result.Success(
                                (response.pagination to response.data) as R
                            )
                        }
                    }
                }
            }
            else -> {
                return when (val result = this.start(isCheckNet)) {
                    is Result.Error -> result
                    is Result.Success -> {
                        val body = result.data.body()
                        if (body == null) {
                            Result.Error("未获取到有效的数据")
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            val response = body as ResponseResult<T>?
                            logTagged("RetrofitExt", "async ->  ${response?.data} ")
                            // Null data counts as a success only when Unit was requested, e.g. an
                            // endpoint that returns nothing; for any other type null data becomes
                            // a parse error.
                            if (response?.data == null && responseType == Unit::class) {
                                Result.Success(
                                    Unit as R
                                )
                            } else {
                                if (response?.data == null) {
                                    Result.Error("数据解析异常")
                                } else {
                                    Result.Success(
                                        response.data as R
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    } else {
        // Bodies that are not envelopes are handed back as they are, cast to R.
        return when (val result = this.start(isCheckNet)) {
            is Result.Error -> result
            is Result.Success -> Result.Success(
                result.data.body() as R
            )
        }
    }
}


fun <T> Call<T>.execAsync() {
    // enqueue returns at once and runs the call on Retrofit's own threads; the outcome is only
    // logged and never reaches the caller.
    this.enqueue(object: Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            logTagged("RetrofitExt", "error:${t}.message}")
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            logTagged("RetrofitExt", "success:${response.code()}}")
        }

    })
}


/**
 * 根据状态码判断是否是Cache数据
 */
fun <T> Response<T>.isCached(): Boolean {
    // 304 Not Modified means the server confirmed the cached copy; any other code gives false.
    return this.code() == 304
}

/**
 * 判断请求是否成功
 */
fun <T> Response<T>.isSuccess(): Boolean {
    // A body that is not an envelope has no app-level code, so only the HTTP status decides.
    val noError = if(this.body() is ResponseResult<*>) {
        (this.body() as ResponseResult<*>).code == ResultCodes.SUCCESS
    } else {
        true
    }
    // isSuccessful covers HTTP 200–299, and both checks must pass.
    return this.isSuccessful && noError
}

/**
 * Retrofit开始请求
 */
suspend fun<T> Call<T>.start(isCheckNet: Boolean = false): Result<Response<T>> {
    // The connectivity check runs only when asked; its error carries status 1, so callers can tell
    // it apart from server errors.
    if (isCheckNet && !AppGlobals.app.isNetworkAvailable()) {
        return Result.Error("${getString(R.string.network_exception)}", 1)
    }
    // coroutineScope keeps the caller's dispatcher, so execute() blocks the current thread;
    // callers must already be off the main thread.
    return coroutineScope {
        try {
            val response = this@start.execute()
            if (response.isSuccess()) {
                Result.Success(response)
            } else {
                // Retrofit leaves body() null for non-2xx statuses, so the envelope's message and
                // code are used only when HTTP succeeded but the app code did not; everything else
                // gets a generic message with status 0.
                val (errorMessage, errorStatus) = if (response.body() is ResponseResult<*>) {
                    val errorResult = response.body() as ResponseResult<*>
                    Pair(errorResult.message, errorResult.code)
                } else {
                    Pair("加载失败，请稍后重试！", 0)
                }
                Result.Error(errorMessage,
                    errorStatus
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown by execute(), such as I/O failures, are turned into an error
            // message by HttpErrorHandler.
            Result.Error(HttpErrorHandler.getErrorMessage(e))
        }
    }
}

/**
 * 发起带Pagination分页信息的请求
 */
suspend fun <T> Call<ResponseResult<T>>.startPagination(isCheckNet: Boolean = false): Result<Pair<Pagination, T?>> {
    return when (val result = this.start(isCheckNet)) {
        is Result.Error -> result
        is Result.Success -> {
            val body = result.data.body()
            // A 2xx response with an empty body is still an error, since there is no envelope to
            // read.
            if (body == null) {
                Result.Error("未获取到有效的数据")
            } else {
                Result.Success(
                    body.pagination to body.data
                )
            }
        }
    }
}

/**
 * 发起网络请求并返回 [ResponseResult] 响应信息
 */
suspend fun <T> Call<ResponseResult<T>>.startResponse(isCheckNet: Boolean = false): Result<ResponseResult<T>> {
    return when (val result = this.start(isCheckNet)) {
        is Result.Error -> result
        is Result.Success -> {
            val body = result.data.body()
            if (body == null) {
                Result.Error("未获取到有效的数据")
            } else {
                // Returns the whole envelope, so callers can read code, message and pagination as
                // well as data.
                Result.Success(
                    body
                )
            }
        }
    }
}

/**
 * 发起网络请求并返回有效数据
 */
suspend fun <T> Call<ResponseResult<T?>>.startResult(isCheckNet: Boolean = false): Result<T> {
    return when (val result = this.start(isCheckNet)) {
        is Result.Error -> result
        is Result.Success -> {
            val body = result.data.body()
            if (body == null) {
                Result.Error("未获取到有效的数据")
            } else {
                // Null data is returned as a success here, unlike async, which reports null data
                // as an error unless Unit was requested.
                @Suppress("UNCHECKED_CAST")
                Result.Success(
                    body.data as T
                )
            }
        }
    }
}

/**
 * [async] in call form: `start(call)` gives what the expected type asks for.
 */
@JvmName("startCall")
suspend inline fun <reified R, reified T> start(call: Call<T>, isCheckNet: Boolean = false): Result<R> = call.async(isCheckNet)

/**
 * JvmName is needed because this top-level function and the extension startResult compile to the
 * same static JVM signature (Call, boolean); the different name avoids the clash.
 */
@JvmName("startResultOf")
suspend fun <T> startResult(call: Call<ResponseResult<T?>>, isCheckNet: Boolean = false) = call.startResult(isCheckNet)

/**
 * For the same reason, this name keeps the function apart from the extension startPagination on
 * the JVM.
 */
@JvmName("startPaginationOf")
suspend fun <T> startPagination(call: Call<ResponseResult<T>>, isCheckNet: Boolean = false) = call.startPagination(isCheckNet)

/**
 * Gives the data of the envelope (Unit for calls without data).
 */
suspend inline fun <reified T> Call<ResponseResult<T?>>.use(): Result<T> = async<T, ResponseResult<T?>>()
