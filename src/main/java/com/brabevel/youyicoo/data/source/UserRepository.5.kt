package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.app.common.needAuth
import com.brabevel.youyicoo.app.common.userId
import com.brabevel.youyicoo.app.common.userInfo
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.SectionLists
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.protocol.ViperRechargeRule
import com.brabevel.youyicoo.util.Logger

class UserRepository : UserDataSource {

    override suspend fun getSectionList(): Result<List<SectionLists>> {
        return UekApi.create().getSectionLists().startResult()
    }

    override suspend fun getUserInfo(): Result<UserInfo> {
        val result: Result<UserInfo> = when (val callResult = UekApi.create().getUserInfo().start(false)) {
            is Result.Error -> callResult
            is Result.Success -> {
                val body = callResult.data.body()
                // A call that succeeds can still have no body, so that case is turned into an
                // error instead of being passed on.
                if (body == null) {
                    Result.Error("\u672a\u83b7\u53d6\u5230\u6709\u6548\u7684\u6570\u636e")
                } else {
                    Logger.log("RetrofitExt", "async ->  ${body.data} ")
                    val data = body.data
                    // A body whose data is null also becomes an error, so null data never reaches
                    // the shared user state.
                    if (data == null) {
                        Result.Error("\u6570\u636e\u89e3\u6790\u5f02\u5e38")
                    } else {
                        Result.Success(data as UserInfo)
                    }
                }
            }
        }
        // Remember the signed-in user's id, auth flag and profile
        if (result is Result.Success) {
            // Only a successful fetch overwrites userId, needAuth and userInfo. After an error,
            // the values stored earlier stay as they were.
            result.data.let {
                userId = it.id
                needAuth = it.needAuth()
                userInfo = it
            }
        }
        return result
    }

    override suspend fun getVipRuleList(): Result<List<ViperRechargeRule>> {
        // Unwraps the response the same way as getUserInfo, but stores nothing globally.
        return when (val callResult = UekApi.create().getVipRechargeRules().start(false)) {
            is Result.Error -> callResult
            is Result.Success -> {
                val body = callResult.data.body()
                if (body == null) {
                    Result.Error("\u672a\u83b7\u53d6\u5230\u6709\u6548\u7684\u6570\u636e")
                } else {
                    Logger.log("RetrofitExt", "async ->  ${body.data} ")
                    val data = body.data
                    if (data == null) {
                        Result.Error("\u6570\u636e\u89e3\u6790\u5f02\u5e38")
                    } else {
                        Result.Success(data as List<ViperRechargeRule>)
                    }
                }
            }
        }
    }
}
