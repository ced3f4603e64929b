/*
 * Adds a fixed set of client and device headers to each outgoing request before passing it down
 * the chain. A request timestamp is stamped only when the caller has not already set one.
 */
package com.brabevel.youyicoo.api.net

import android.os.Build
import com.brabevel.youyicoo.app.common.appVersion
import com.brabevel.youyicoo.app.common.deviceId
import com.brabevel.youyicoo.app.common.userToken
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AddCommonInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originaRequest = chain.request()
        // header() replaces any existing value with the same name, so these values override
        // whatever the caller set for these names.
        val builder = originaRequest.newBuilder()
            .header("Connection", "close")
            .header("Accept", "application/vnd.youyicoo.v1+json")
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("U-Application-Osver", Build.VERSION.RELEASE)
            .header("U-Application-Mfr", "${Build.BRAND} ${Build.MODEL}")
            .header("U-Application-Context", "youyicoo-android")
            .header("U-Application-Devid", deviceId)
            .header("U-Application-Version", appVersion)
            .header("Authorization", userToken)
        // A caller-supplied timestamp is kept; otherwise the current time in whole seconds is
        // used, e.g. 12345678 ms becomes "12345".
        if (originaRequest.header("U-Application-Timestamp")
                .isNullOrEmpty()
        ) {
            builder.header("U-Application-Timestamp", (System.currentTimeMillis() / 1000).toString())
        }
        val request = builder.build()
        return chain.proceed(request)
    }
}
