package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.WeiChatUserInfoApi
import com.brabevel.youyicoo.api.net.RetrofitHelper
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.app.common.deviceId
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.WeiChatProfile
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.md5Of
import com.brabevel.youyicoo.ext.toMD5
import com.brabevel.youyicoo.util.logTagged

/**
 * 用户数据仓库
 */
class UserRepository : UserDataSource {
    /**
     * 获取微信用户信息并登录
     *
     * @param accessToken 微信登录授权access_token
     * @param openId      微信登录授权openId
     */
    override suspend fun getWeChatUserInfo(
        accessToken: String,
        openId: String
    ): Result<Unit> {
        val result = RetrofitHelper.api(WeiChatUserInfoApi::class.java)
            .getWeiChatUserInfo(accessToken = accessToken, openId = openId)
            .start()
        // A null body yields the empty-user-info error.
        return when (result) {
            is Result.Error -> return result
            is Result.Success -> result.data.body()?.let { userInfo ->
                // 登录
                login(userInfo)
            }
        } ?: Result.Error(getString(R.string.get_wei_xin_user_info_empty))
    }

    /**
     * 用户登录
     *
     * @param userInfo 微信用户信息
     */
    private suspend fun login(userInfo: WeiChatProfile): Result<Unit> {
        if (userInfo.openId.isNullOrEmpty() || userInfo.unionId.isNullOrEmpty()) {
            return Result.Error("获取微信授权失败，请重试!")
        }
        // The timestamp is in seconds. The same string goes into the signature and the request, so
        // the two must stay identical.
        val time = (System.currentTimeMillis() / 1000).toString()
        // These values must match the loginType, openId and unionid sent below, or the signature
        // will not match the request.
        val paramsMd5 = md5Of(
            "login_type" to 5,
            "openid" to userInfo.openId,
            "unionid" to userInfo.unionId
        )
        // 签名 = md5(参数md5 + 设备id + 时间戳)
        val sign = (paramsMd5 + deviceId + time).toMD5()
        logTagged(
            "UserRepository",
            "login -> openId:${userInfo.openId}, unionId: ${userInfo.unionId}, deviceId: $deviceId, system:$time"
        )
        val result = RetrofitHelper.api(UekApi::class.java)
            .login(
                sign = sign,
                time = time,
                loginType = 5,
                openId = userInfo.openId, nickName = userInfo.nickname,
                sex = userInfo.sex, photoSrc = userInfo.headImgUrl, phone = " ",
                provice = userInfo.province, country = userInfo.country,
                unionid = userInfo.unionId
            ).start()
        // A null response body falls through to the elvis error. An Error from the request returns
        // early, unchanged.
        return when (result) {
            is Result.Error -> return result
            is Result.Success -> result.data.body()?.let {
                val token = it.data.token
                // The token is stored before the read record is pushed, so it stays set even when
                // the push fails and this function returns that error.
                userToken = token
                // 登录成功，提交记录
                when (val pushResult = pushReadRecord()) {
                    is Result.Error -> pushResult
                    is Result.Success -> Result.Success(Unit)
                }
            }
        } ?: Result.Error("获取token数据为空")
    }

}
