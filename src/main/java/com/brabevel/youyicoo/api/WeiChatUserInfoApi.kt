/*
 * Declares a Retrofit GET call that fetches a user profile, sending an access token and an open id
 * as query parameters to a URL resolved at call time.
 */
package com.brabevel.youyicoo.api

import com.brabevel.youyicoo.data.protocol.WeiChatProfile
import com.brabevel.youyicoo.api.net.serverRoot
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface WeiChatUserInfoApi {

    @GET
    fun getWeiChatUserInfo(@Url url: String = USER_INFO_URL,
                   @Query("access_token") accessToken: String,
                   @Query("openid") openid: String,): Call<WeiChatProfile>

    companion object WeiChatApiConstants {
        private const val BASE_URL = "https://api.weixin.qq.com/"

        // A getter, so serverRoot is re-read on every access; when it is null, the fixed full
        // address is used instead.
        private val USER_INFO_URL get() = serverRoot?.let { it + "sns/userinfo" } ?: "https://api.weixin.qq.com/sns/userinfo"

    }

}
