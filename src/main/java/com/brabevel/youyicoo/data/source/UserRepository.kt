/*
 * Implements the user data source on top of the UekApi service, a WeChat profile endpoint and the
 * local ReadRecordDao. Most methods send one request, unwrap the response body into a Result, and
 * turn a missing body or missing data into a Result.Error instead of throwing. Read records are
 * routed by isUserNeedLogin: guests read and write them in the local database, and signed-in users
 * use the server. Some calls also update shared app state: first-page message reads store the
 * newest message id in AppGlobals, getUserInfo stores the profile, and login stores userToken
 * before pushing read records. The codes 2, 3 and 4 pick meeting, video and article in both the
 * read-record and the purchase paths.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.WeiChatUserInfoApi
import com.brabevel.youyicoo.api.net.RetrofitHelper
import com.brabevel.youyicoo.api.net.async
import com.brabevel.youyicoo.api.net.start
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.app.common.deviceId
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.app.common.needAuth
import com.brabevel.youyicoo.app.common.userId
import com.brabevel.youyicoo.app.common.userInfo
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.entity.map
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.BaseMessage
import com.brabevel.youyicoo.data.protocol.CommentMessage
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.PositionalTitleLists
import com.brabevel.youyicoo.data.protocol.PurchaseOrderGoods
import com.brabevel.youyicoo.data.protocol.ReadRecord
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.data.protocol.SectionLists
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.data.protocol.ViperRechargeRule
import com.brabevel.youyicoo.data.protocol.WeiChatProfile
import com.brabevel.youyicoo.ext.emptyToNull
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.md5Of
import com.brabevel.youyicoo.ext.toMD5
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.coroutineScope

/**
 * 用户数据仓库
 */
class UserRepository : UserDataSource {
    /**
     * 从本地获取阅读记录
     */
    private fun getReadRecordByLocal(readObj: Int) : Result<Pair<Pagination, List<ItemData>>> {
        // Each branch pairs an empty Pagination() with a whole table, because the DAO calls take
        // no page argument; curPage therefore plays no part for guests.
        return when (readObj) {
            2 -> Result.Success(Pair(Pagination(), ReadRecordDao.getReadRecordMeetings()))
            3 -> Result.Success(Pair(Pagination(), ReadRecordDao.getReadRecordVideos()))
            4 -> Result.Success(Pair(Pagination(), ReadRecordDao.getReadRecordArticles()))
            else -> Result.Error("获取阅读对象不是有效的类型")
        }
    }

    /**
     * 从网络服务器上获取，根据指定的页码参数
     */
    override suspend fun getCommentMessage(curPage : Int): Result<Pair<Pagination?, List<CommentMessage>?>> {
        logTagged("RetrofitExt", "async ->  returnType: ${Pair::class}, requestType: ${ResponseResult::class}")
        // The returned Success still wraps the raw response, so its body is checked for null by
        // hand below rather than trusted.
        val result = UekApi.create().getCommentMessage(page = curPage).start(false)
        return when (result) {
            is Result.Success -> {
                val responseResult = result.data
                // A missing body returns here early, so no message id is recorded for that call.
                val body = responseResult.body() ?: return Result.Error("未获取到有效的数据")
                val successData = Pair(body.pagination, body.data)
                // the first page holds the newest message; remember its id
                if (curPage <= 1) {
                    val messages = successData.second
                    if (messages != null && messages.isNotEmpty()) {
                        // Only a page number of 1 or less with at least one message updates the
                        // stored id. For example, curPage 2 never overwrites it, and an empty
                        // first page leaves the old id in place.
                        AppGlobals.setCommentMessageId(messages[0].id.toInt())
                    }
                }
                Result.Success(successData)
            }
            is Result.Error -> {
                result
            }
        }
    }

    override suspend fun getMessageLastedId() : Result<Pair<Int, Int>> {
        return coroutineScope { this.getMessageLastedId() }
    }

    override suspend fun getNoticeMessage(curPage: Int): Result<Pair<Pagination?, List<BaseMessage>?>> {
        // Unlike getCommentMessage, async converts the call straight into a Result of the
        // pagination and list pair, so there is no manual body check here.
        val result = UekApi.create().getNoticeMessage(page = curPage)
            .async<Pair<Pagination?, List<BaseMessage>?>, ResponseResult<List<BaseMessage>?>>()
        return if (result is Result.Success) {
            // remember the newest notice on the first page
            if (curPage <= 1 && result.data.second != null && result.data.second?.isNotEmpty() == true) {
                // This follows the same rule as comment messages: only a first page with a
                // non-empty list stores the id of its first element.
                AppGlobals.setNoticeMessageId(result.data.second!![0].id.toInt())
            }

            Result.Success(result.data)
        } else {
            // Result has only Success and Error, as the two-branch whens in this class show, so
            // this cast holds whenever the check above fails.
            result as Result.Error
        }
    }

    override suspend fun getPositionalTitleList(): Result<List<PositionalTitleLists>> =
        UekApi.create().getPositionalTitleLists().startResult()

    override suspend fun getPurchasedRecord(goodsType: Int, curPage: Int): Result<Pair<Pagination?, List<ItemData>?>> {
        // Codes 2, 3 and 4 select meeting, video and article orders. Any other value yields an
        // Error without sending a request.
        val purchased: Result<Pair<Pagination?, List<PurchaseOrderGoods>?>> = when (goodsType) {
            2 -> UekApi.create().getPurchasedMeetingOrderGoods(page = curPage).async()
            3 -> UekApi.create().getPurchasedVideoOrderGoods(page = curPage).async()
            4 -> UekApi.create().getPurchasedArticleOrderGoods(page = curPage).async()
            else -> Result.Error("获取阅读对象不是有效的类型")
        }
        return purchased.map { success ->
            val result = success.data
            // Each order is reduced to its data item, and orders whose data is null are dropped,
            // so the list can be shorter than the page. A null list stays null, and the pagination
            // passes through unchanged.
            result.first to result.second?.asSequence()?.filter { it.data != null }?.map { it.data!! }?.toList()
        }
    }

    // Users who are not signed in read the locally stored record; others fetch it from the server.
    override suspend fun getReadRecord(readObj: Int, curPage: Int): Result<Pair<Pagination?, List<ItemData>?>> {
        if (isUserNeedLogin()) {
            // The local path ignores curPage and returns the full stored list for the type.
            return getReadRecordByLocal(readObj)
        }
        return getReadRecordByRemote(readObj, curPage)
    }

    /**
     * readObj selects the endpoint: 2 for meeting, 3 for video, 4 for article read records. Any
     * other value returns an Error without sending a request.
     */
    private suspend fun getReadRecordByRemote(readObj: Int, curPage: Int)
            : Result<Pair<Pagination?, List<ItemData>?>> {
        //获取阅读对象
        val call =
            when (readObj) {
                2 ->
                    UekApi.create().getReadRecordMeeting(page = curPage)
                3 ->
                    UekApi.create().getReadRecordVideo(page = curPage)
                4 ->
                    UekApi.create().getReadRecordArticle(page = curPage)
                else -> return Result.Error("获取阅读对象不是有效的类型")
            }
        logTagged("RetrofitExt", "async ->  returnType: ${Pair::class}, requestType: ${ResponseResult::class}")
        // The response body is unwrapped into its pagination and its records
        val remote: Result<Pair<Pagination?, List<ReadRecord>?>> = when (val result = call.start(false)) {
            is Result.Error -> result
            is Result.Success -> {
                // A null body becomes an Error with the same message the other unwrapping methods
                // use for a missing body.
                val body = result.data.body()
                if (body != null) {
                    Result.Success(Pair(body.pagination, body.data))
                } else {
                    Result.Error("未获取到有效的数据")
                }
            }
        }
        return when (remote) {
            is Result.Error -> remote
            is Result.Success -> {
                val data = remote.data
                logTagged("UserRepository", "getReadRecordByRemote ->  data: $data, info:  ${data.second?.firstOrNull()}")
                val pair = Pair(
                    first = data.first,
                    second = data.second?.asSequence()?.filter { it.data != null }?.map {
                        // Records whose data is null are dropped here, so the list can be
                        // shorter than the page the server sent; the filter above is what keeps
                        // this non-null assertion from throwing.
                        it.data!!
                    }?.toList()
                )
                Result.Success(pair)
            }
        }
    }

    override suspend fun getSectionList(): Result<List<SectionLists>> {
        return UekApi.create().getSectionLists().startResult()
    }

    override suspend fun getUserInfo(): Result<UserInfo> {
        // The response is unwrapped in two stages, a missing body and a missing body.data. Each
        // stage gives its own error message, so the caller can tell the two failures apart.
        val result: Result<UserInfo> = when (val callResult = UekApi.create().getUserInfo().start(false)) {
            is Result.Error -> callResult
            is Result.Success -> {
                val body = callResult.data.body()
                if (body == null) {
                    Result.Error("\u672a\u83b7\u53d6\u5230\u6709\u6548\u7684\u6570\u636e")
                } else {
                    logTagged("RetrofitExt", "async ->  ${body.data} ")
                    val data = body.data
                    if (data == null) {
                        Result.Error("\u6570\u636e\u89e3\u6790\u5f02\u5e38")
                    } else {
                        Result.Success(data)
                    }
                }
            }
        }
        // Remember the signed-in user's id, auth flag and profile
        if (result is Result.Success) {
            // The global id, auth flag and profile are written only on success. After an Error,
            // whatever was stored before stays in place.
            result.data.let {
                userId = it.id
                needAuth = it.needAuth()
                userInfo = it
            }
        }
        return result
    }

    override suspend fun getVipRuleList(): Result<List<ViperRechargeRule>> {
        // This uses the same two-stage unwrapping as getUserInfo, but it changes no shared state.
        return when (val callResult = UekApi.create().getVipRechargeRules().start(false)) {
            is Result.Error -> callResult
            is Result.Success -> {
                val body = callResult.data.body()
                if (body == null) {
                    Result.Error("\u672a\u83b7\u53d6\u5230\u6709\u6548\u7684\u6570\u636e")
                } else {
                    logTagged("RetrofitExt", "async ->  ${body.data} ")
                    val data = body.data
                    if (data == null) {
                        Result.Error("\u6570\u636e\u89e3\u6790\u5f02\u5e38")
                    } else {
                        Result.Success(data)
                    }
                }
            }
        }
    }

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
            .getWeiChatUserInfo(accessToken = accessToken, openid = openId)
            .start()
        // An Error is returned as it is. A Success with a null body falls through to the
        // string-resource Error, and otherwise the result of login becomes the result of this
        // call.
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
        // Both ids must be present and non-empty. If either is missing, the method fails before
        // any signing or request.
        if (userInfo.openId.isNullOrEmpty() || userInfo.unionId.isNullOrEmpty()) {
            return Result.Error("获取微信授权失败，请重试!")
        }
        // The timestamp is in whole seconds. The same string is hashed into sign and also sent as
        // the timestamp parameter, so both must come from this one value.
        val time = (System.currentTimeMillis() / 1000).toString()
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
                timestamp = time,
                loginType = 5,
                openid = userInfo.openId, nickname = userInfo.nickname,
                sex = userInfo.sex, headImgUrl = userInfo.headImgUrl, city = userInfo.city,
                province = userInfo.province, country = userInfo.country,
                unionId = userInfo.unionId
            ).start()
        return when (result) {
            is Result.Error -> return result
            is Result.Success -> result.data.body()?.let {
                // A body with no token returns an Error and leaves userToken unchanged.
                val token = it.data?.token ?: return Result.Error("获取token数据为空")
                // The token is stored before the read records are pushed. If the push fails, the
                // token stays stored, but login still returns the push's Error rather than
                // Success.
                userToken = token
                // 登录成功，提交记录
                when (val pushResult = pushReadRecord()) {
                    is Result.Error -> pushResult
                    is Result.Success -> Result.Success(Unit)
                }
            }
        } ?: Result.Error("获取token数据为空")
    }

    /**
     * 推送阅读文章记录
     * 游客状态需要保存到本地
     */
    override suspend fun pushReadArticleRecord(articleLists: ArticleLists){
        // A guest's record gets readTime set in seconds on the passed object itself, since apply
        // mutates it. The record is then saved locally and no request is made.
        if(isUserNeedLogin()){
            //未登录则保存到本地数据库
            articleLists.apply {
                readTime = System.currentTimeMillis() / 1000
            }
            ReadRecordDao.addReadRecordArticles(articleLists)
            return
        }
        //不是游客状态推送到服务器
        val api = UekApi.create()
        // Code 4 marks an article. Failure is only logged, and the caller cannot see it because
        // the method returns Unit.
        val pushSuccess: Result<Unit> = api.postReadRecord(4, articleLists.id).async()
        when (pushSuccess) {
            is Result.Success -> {
                logTagged(
                    "UserRepository",
                    "pushReadArticleRecord ->  pushSuccess"
                )
            }
            is Result.Error -> {
                val exception = pushSuccess.exception
                logTagged(
                    "UserRepository",
                    "pushReadArticleRecord ->  error: $exception"
                )
            }
        }
    }

    /**
     * 推送阅读直播记录
     * 游客状态需要保存到本地
     */
    override suspend fun pushReadMeetingRecord(meetingLists: MeetingLists){
        // This follows the same guest and server split as articles, with code 2 marking a meeting.
        if(isUserNeedLogin()){
            //未登录则保存到本地数据库
            meetingLists.apply {
                readTime = System.currentTimeMillis() / 1000
            }
            ReadRecordDao.addReadRecordMeetings(meetingLists)
            return
        }
        //不是游客状态推送到服务器
        val api = UekApi.create()
        val pushSuccess: Result<Unit> = api.postReadRecord(2, meetingLists.id).async()
        when (pushSuccess) {
            is Result.Success -> {
                logTagged(
                    "UserRepository",
                    "pushReadMeetingRecord ->  pushSuccess"
                )
            }
            is Result.Error -> {
                val exception = pushSuccess.exception
                logTagged(
                    "UserRepository",
                    "pushReadMeetingRecord ->  error: $exception"
                )
            }
        }
    }

    /**
     * coroutineScope suspends until the request and any child coroutines it starts have finished.
     * That lets login await the whole push before choosing its result.
     */
    internal suspend fun pushReadRecord(): Result<Unit> = coroutineScope {
        pushReadRecordRequest()
    }

    override suspend fun pushReadVideoRecord(videoLists: VideoLists) {
        // Users who are not logged in keep their read records locally
        if(isUserNeedLogin()){
            // readTime is in seconds, matching the article and meeting paths.
            videoLists.readTime = System.currentTimeMillis()/1000
            ReadRecordDao.addReadRecordVideos(videoLists)
            return
        }
        // Code 3 marks a video.
        val call = UekApi.create().postReadRecord(3,videoLists.id)
        logTagged("RetrofitExt", "async ->  returnType: ${Unit::class}, requestType: ${ResponseResult::class}")
        // The response is unwrapped by hand here, and the outcome is only logged, as in the other
        // push methods.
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
        if(result is Result.Success){
            logTagged("UserRepository","pushReadVideoRecord ->  pushSuccess")
        }
        if(result is Result.Error){
            logTagged("UserRepository","pushReadVideoRecord ->  error: ${result.exception}")
        }

    }

    override suspend fun sendVerifyCode(phone: String): Result<Unit> {
        // The timestamp string in seconds is shared between the token hash and the request
        // parameter.
        val timestamp =  (System.currentTimeMillis() / 1000).toString()
        // The token is md5(md5("userTel=" + phone) + key + timestamp), where key is deviceId for
        // guests and userToken otherwise. For example, phone 13800000000 at timestamp T hashes
        // md5("userTel=13800000000") concatenated with the key and T.
        val token = if(isUserNeedLogin())
            ("userTel=$phone".toMD5() + deviceId + timestamp).toMD5()
        else ("userTel=$phone".toMD5() + userToken + timestamp).toMD5()

        // The phone number is sent as a Long.
        return UekApi.create().sendVerificationCode(token,timestamp,phone.toLong()).startResult()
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
        // The checks stop at the first failure. A null kind comes first. Kind value 1 then
        // requires name, sex, hospital, section and title in that order, while other kinds skip
        // these. Only if that part finds nothing does the elvis check the phone and then the code.
        // For example, kind 1 with an empty name and an empty code reports only the name.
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
        // sex is sent as null when it is null or not a ValueClassifies, which can happen for non-1
        // kinds whose fields were not validated. The section, hospital and title strings go
        // through emptyToNull.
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
