package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.app.common.deviceId
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.emptyToNull
import com.brabevel.youyicoo.ext.toMD5
import com.brabevel.youyicoo.util.logTagged

import kotlinx.coroutines.coroutineScope

object UserRepository : UserDataSource {

    internal suspend fun pushReadRecord(): Result<Unit> = coroutineScope {
        Result.Success(Unit)
    }

    override suspend fun pushReadVideoRecord(videoLists: VideoLists) {
        // Users who are not logged in keep their read records locally
        if(isUserNeedLogin()){
            // Stored in seconds, like the request timestamps.
            videoLists.readTime = System.currentTimeMillis()/1000
            ReadRecordDao.addReadRecordVideos(videoLists)
            return
        }
        val call = UekApi.create().postReadRecord(3,videoLists.id)
        logTagged("RetrofitExt", "async ->  returnType: ${Unit::class}, requestType: ${ResponseResult::class}")
        val result: Result<Unit> = when (val response = call.start(false)) {
            is Result.Error -> response
            is Result.Success -> {
                val body = response.data.body()
                if (body == null) {
                    Result.Error("未获取到有效的数据")
                } else {
                    logTagged("RetrofitExt", "async ->  ${body.data} ")
                    if (body.data == null) Result.Success(Unit) else Result.Success(body.data as Unit)
                }
            }
        }
        // The outcome is only logged. A failed upload is not returned to the caller or saved
        // locally.
        if(result is Result.Success){
            logTagged("UserRepository","pushReadVideoRecord ->  pushSuccess")
        }
        if(result is Result.Error){
            logTagged("UserRepository","pushReadVideoRecord ->  error: ${result.exception}")
        }

    }

    override suspend fun sendVerifyCode(phone: String): Result<Unit> {
        val timestamp =  (System.currentTimeMillis() / 1000).toString()
        // Token = MD5(MD5("userTel=<phone>") + deviceId or userToken + timestamp). The same
        // timestamp string is sent with it.
        val token = if(isUserNeedLogin())
            ("userTel=$phone".toMD5() + deviceId + timestamp).toMD5()
        else ("userTel=$phone".toMD5() + userToken + timestamp).toMD5()

        // `toLong()` throws NumberFormatException if the phone has non-digit characters.
        return UekApi.create().sendVerificationCode(token,timestamp,phone.toLong()).startResult<Unit>()
    }

    override suspend fun updateUserInfo(
        kind: IClassifies?,
        userName: String,
        sex: IClassifies?,
        sectionId: String,
        hospitalId: String,
        positionalTitle: String,
        userTel: String,
        telCode: String,
    ): Result<UserInfo> {
        // Two-stage check: the first `when` needs kind, and for kind value 1 also name, sex,
        // hospital, section and title. Only if it yields null does the `?:` stage run, so phone
        // and code are checked for every kind. A kind 2 with an empty name passes to the phone
        // check.
        val errorMessage = when{
            kind == null -> "用户类型不能为空"
            (kind as ValueClassifies).value == 1 ->
                when{
                    userName.isEmpty() -> "姓名不能为空"
                    sex == null -> "性别不能为空"
                    hospitalId.isEmpty() -> "医院不能为空"
                    sectionId.isEmpty() -> "科室不能为空"
                    positionalTitle.isEmpty() -> "职称不能为空"
                    else -> null
                }
            else -> null
        } ?: when{
            userTel.isEmpty()-> "手机号不能为空"
            telCode.isEmpty() -> "验证码不能为空"
            else -> null
        }
        if(errorMessage != null){
            return Result.Error(errorMessage)
        }
        // Sex goes as null when it is not a ValueClassifies. `toLong()` on userTel throws on
        // non-digit input, after validation has passed.
        return UekApi.create().updateUserInfo(
            (kind as ValueClassifies).value,
            userName,
            (sex as? ValueClassifies)?.value,
            sectionId.emptyToNull(),
            hospitalId.emptyToNull(),
            positionalTitle.emptyToNull(),
            userTel.toLong(),
            telCode
        ).startResult()
    }
}
