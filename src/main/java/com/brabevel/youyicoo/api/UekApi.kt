/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Each method maps to one
 * relative path and returns an unexecuted Call, whose body is decoded into a ResponseResult
 * wrapping a protocol type. No request is sent until a caller executes or enqueues the returned
 * Call. Paged list methods share the PER_PAGE default from the companion object. Several methods
 * hit the same path and differ only in their fixed include list or a default type code. The
 * companion's create obtains an implementation through RetrofitHelper.api.
 */
package com.brabevel.youyicoo.api

import com.brabevel.youyicoo.api.net.JsonApi
import com.brabevel.youyicoo.api.net.JsonApiConvertClass
import com.brabevel.youyicoo.api.net.RetrofitHelper
import com.brabevel.youyicoo.data.protocol.ApplicationConfig
import com.brabevel.youyicoo.data.protocol.ArticleClassifies
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.ArticleReadRecord
import com.brabevel.youyicoo.data.protocol.BaseMessage
import com.brabevel.youyicoo.data.protocol.CommentMessage
import com.brabevel.youyicoo.data.protocol.Comments
import com.brabevel.youyicoo.data.protocol.DoctorClassifies
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.data.protocol.Homepages
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.MeetingReadRecord
import com.brabevel.youyicoo.data.protocol.OrderInfo
import com.brabevel.youyicoo.data.protocol.PositionalTitleLists
import com.brabevel.youyicoo.data.protocol.Purchase
import com.brabevel.youyicoo.data.protocol.PurchaseArticleOrder
import com.brabevel.youyicoo.data.protocol.PurchaseMeetingOrder
import com.brabevel.youyicoo.data.protocol.PurchaseVideoOrder
import com.brabevel.youyicoo.data.protocol.RechargeOrderInfo
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.data.protocol.SectionLists
import com.brabevel.youyicoo.data.protocol.SystemConfig
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.protocol.UserToken
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.data.protocol.VideoReadRecord
import com.brabevel.youyicoo.data.protocol.ViperRechargeRule

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UekApi {

    /**
     * 用于发送验证码
     */
    @FormUrlEncoded
    @POST("common/sendCode")
    fun sendVerificationCode(
        @Header("U-Application-Sign") sign: String,
        @Header("U-Application-Timestamp") timestamp: String,
        @Field("userTel") userTel: Long
    ): Call<ResponseResult<Unit?>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(
        @Header("U-Application-Sign") sign: String,
        @Header("U-Application-Timestamp") timestamp: String,
        @Field("login_type") loginType: Int,
        @Field("openid") openid: String,
        @Field("nickname") nickname: String,
        @Field("sex") sex: String,
        @Field("headimgurl") headImgUrl: String,
        @Field("city") city: String,
        @Field("province") province: String,
        @Field("country") country: String,
        @Field("unionid") unionId: String?
    ): Call<ResponseResult<UserToken?>>


    /**
     * 获取应用配置参数
     */
    @JsonApi
    @GET("config/app")
    fun getApplicationConfig(): Call<ResponseResult<ApplicationConfig?>>

    /**
     * 获取系统配置参数
     */
    @GET("config/common")
    fun getSystemConfig(): Call<ResponseResult<SystemConfig?>>

    /**
     * 获取账号信息
     */
    @JsonApi
    @Headers("cache:false")
    @GET("user/userinfo?include=doctor")
    fun getUserInfo(): Call<ResponseResult<UserInfo?>>

    /**
     * 更新用户信息
     */
    @Headers("cache:false")
    @JsonApi
    @FormUrlEncoded
    @POST("user/userinfo")
    fun updateUserInfo(
        @Field("kind") kind: Int,
        @Field("userName") userName: String,
        @Field("sex") sex: Int?,
        @Field("sectionId") sectionId: String?,
        @Field("hospitalId") hospitalId: String?,
        @Field("positionalTitle") positionalTitle: String?,
        @Field("userTel") userTel: Long,
        @Field("telCode") telCode: String
    ): Call<ResponseResult<UserInfo?>>


    /**
     * 获取会议道具
     * @param id 会议 ID
     */
    @JsonApi
    @GET("meetingLists/{id}?include=modules,videos")
    fun getMeetingModules(
        @Path("id") id: String
    ): Call<ResponseResult<MeetingLists?>>


    /**
     * 点赞
     * @param isZan 是否点赞
     * @param zanObj Int 被点赞对象
     * @param zanObjId String 被点赞 id
     */
    @JsonApi
    @FormUrlEncoded
    @POST("zans")
    fun postZan(
        @Field("zan_obj") zanObj: Int,
        @Field("zan_obj_id") zanObjId: String,
        @Field("status") isZan: Int
    ): Call<ResponseResult<Unit?>>


    /**
     * 获取视频会议的频道
     */
    @JsonApi
    @GET("meetingLists/{id}?include=channel")
    fun getMeetingChannel(
        @Path("id") id: String
    ): Call<ResponseResult<MeetingLists?>>

    /**
     * Lists videos filtered by any mix of classify_id, did, vip, is_charge and search. page has no
     * default and must always be given. For example, getVideoLists(cid = 5, page = 1) requests
     * videoLists?classify_id=5&page=1&per_page=10, and the null filters are dropped. Kotlin
     * callers that omit perPage get PER_PAGE through the interface's default arguments.
     */
    @JsonApi
    @GET("videoLists")
    fun getVideoLists(
        @Query("classify_id") cid: Int? = null,
        @Query("did") did: String? = null,
        @Query("vip") vip: Int? = null,
        @Query("is_charge") isCharge: Int? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<VideoLists>?>>

    /**
     * 获取文章分类
     */
    @JsonApi
    @GET("articleClassifies")
    fun getArticleClassifies(
    ): Call<ResponseResult<List<ArticleClassifies>?>>

    /**
     * 通过 id 获取文章分类信息
     */
    @JsonApi
    @GET("articleClassifies/{id}")
    fun getArticleClassifyInfo(
        @Path("id") id: String
    ): Call<ResponseResult<ArticleClassifies?>>


    /**
     * Article counterpart of getVideoLists, but here the category filter cid is a String. page is
     * a nullable Int with no default, so callers must name it but may pass null, which leaves page
     * out of the query. For example, getArticleLists(search = "x", page = 2) sends
     * articleLists?search=x&page=2&per_page=10.
     */
    @JsonApi
    @GET("articleLists")
    fun getArticleLists(
        @Query("cid") cid: String? = null,
        @Query("sortId") sortId: String? = null,
        @Query("search") search: String? = null,
        @Query("vip") vip: Int? = null,
        @Query("is_charge") isCharge: Int? = null,
        @Query("dtype") dtype: Int? = null,
        @Query("did") did: String? = null,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<ArticleLists>?>>

    /**
     * 获取文章详情
     * [include=content,doctor,next,recommends]：
     *  1. content：文章内容
     *  2. doctor：文章所属用户（真实用户）
     *  3. next：下一个文章
     *  4. recommend：推荐文章列表
     */
    @JsonApi
    @GET("articleLists/{id}?include=content,doctor,next,recommends")
    fun getArticleDetail(
        @Path("id") id: String
    ): Call<ResponseResult<ArticleLists?>>

    /**
     * Fetches a single video with only its recommends relation expanded, decoded into VideoLists.
     * The cache:false header is sent on every call, unlike the video list request above.
     */
    @JsonApi
    @GET("videoLists/{id}?include=recommends")
    @Headers("cache:false")
    fun getVideoRecommends(
        @Path("id") id: String
    ): Call<ResponseResult<VideoLists?>>

    /**
     * @param type 阅读类型
     */
    @JsonApi
    @FormUrlEncoded
    @POST("reads")
    fun postReadRecord(
        @Field("read_obj") type: Int,
        @Field("read_obj_id") id: String
    ): Call<ResponseResult<Unit?>>

    /**
     * @param type 阅读类型
     */
    @JsonApi
    @GET("reads/pull?include=readDetail")
    fun getReadRecordMeeting(
        @Query("read_obj") type: Int = 2,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<MeetingReadRecord>?>>

    /**
     * Uses the same reads/pull endpoint as getReadRecordMeeting; only the default read_obj of 3
     * and the VideoReadRecord element type differ. Retrofit merges the fixed include with the
     * query arguments, so page = 2 gives
     * reads/pull?include=readDetail&read_obj=3&page=2&per_page=10. The rows are always decoded as
     * VideoReadRecord, so type should stay at 3 for the response to match that shape.
     */
    @JsonApi
    @GET("reads/pull?include=readDetail")
    fun getReadRecordVideo(
        @Query("read_obj") type: Int = 3,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<VideoReadRecord>?>>

    /**
     * Article variant of the read-record pull, with read_obj defaulting to 4, the same article
     * code the purchase endpoints use. A null page is omitted, so the first request can be made
     * with no arguments at all.
     */
    @JsonApi
    @GET("reads/pull?include=readDetail")
    fun getReadRecordArticle(
        @Query("read_obj") type: Int = 4,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<ArticleReadRecord>?>>


    /**
     * 上传阅读浏览记录
     * @param records 记录列表
     */
    @JsonApi
    @FormUrlEncoded
    @POST("reads/push")
    fun pushReadRecords(
        @Field("records") records: String
    ): Call<ResponseResult<Unit?>>


    /**
     * 获取会议城市列表
     */
    @GET("meetingCities")
    fun getMeetingCities(): Call<ResponseResult<List<String>?>>

    /**
     * 获取直播间列表
     * @param subClassifyId parent_id为学会 id，获取直播间列表接口
     * @param city 城市
     * @param status 视频会议直播状态:0=未开始;1=直播中;2=直播回放;-1直播不做筛选
     * @param search 关键词
     * @param page 页数
     */
    @JsonApi
    @GET("meetingLists?include=channel,videos")
    fun getMeetingLists(
        @Query("classify_id") subClassifyId: Int? = null,
        @Query("realCity") city: String? = null,
        @Query("liveStatus") status: Int? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<MeetingLists>?>>


    /**
     * @param id 会议id
     */
    @JsonApi
    @GET("meetingLists/{id}?include=doctor,venues,modules,channel,videos")
    fun getMeetingDetailWithDoctor(
        @Path("id") id: String
    ): Call<ResponseResult<MeetingLists?>>

    /**
     * Lightest of the meetingLists/{id} lookups. getMeetingModules, getMeetingChannel,
     * getMeetingDetailWithDoctor and this method all fetch the same meeting and differ only in the
     * include list, which here is videos alone. Choose the variant whose included relations the
     * caller actually reads.
     */
    @JsonApi
    @GET("meetingLists/{id}?include=videos")
    fun getMeetingDetail(
        @Path("id") id: String
    ): Call<ResponseResult<MeetingLists?>>


    /**
     * @param id 评论ID
     */
    @JsonApi
    @GET("comments/{id}")
    @Headers("cache:false")
    fun getCommentInfo(
        @Path("id") id: String? = null
    ): Call<ResponseResult<Comments?>>

    /**
     * @param type [comment_obj]
     * @param id [comment_obj_id]
     */
    @JsonApi
    @GET("comments?include=newestReplys:limit(4)")
    @Headers("cache:false")
    fun getComments(
        @Query("comment_obj") type: Int? = null,
        @Query("comment_obj_id") id: String? = null,
        @Query("page") page: Int? = null,
        @Query("comment_type") cType: Int? = null,
        @Query("topic_id") tid: String? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<Comments>?>>

    /**
     * @param type [comment_obj]
     * @param id [comment_obj_id]
     */
    @JsonApi
    @GET("comments")
    @Headers("cache:false")
    fun getCommentInfo(
        @Query("comment_obj") type: Int? = null,
        @Query("comment_obj_id") id: String? = null,
        @Query("comment_type") cType: Int? = null,
        @Query("topic_id") tid: String? = null,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<Comments>?>>

    /**
     * 发送评论
     * @param type [comment_obj]
     * @param objId [comment_obj_id]
     * @param content [comment_content]
     * @param replyId 如果是回复，填 comment id
     */
    @JsonApi
    @FormUrlEncoded
    @POST("comments")
    fun submitCommit(
        @Header("U-Application-Sign") sign: String,
        @Header("U-Application-Timestamp") timestamp: String,
        @Field("comment_obj") type: Int,
        @Field("comment_obj_id") objId: String,
        @Field("comment_content") content: String,
        @Field("reply_id") replyId: String? = null
    ): Call<ResponseResult<Comments?>>

    /**
     * 获取评论消息
     */
    @JsonApiConvertClass(using = [ArticleLists::class, VideoLists::class, MeetingLists::class, Doctors::class])
    @JsonApi
    @GET("messages?include=comment.commentObj")
    fun getCommentMessage(
        @Query("message_type") type: Int = 2,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<CommentMessage>?>>

    /**
     * 获取系统通知
     */
    @JsonApi
    @GET("messages")
    fun getNoticeMessage(
        @Query("message_type") type: Int = 1,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<BaseMessage>?>>

    /**
     * Returns one Homepages object rather than a list, with its homepageItem relation expanded.
     * Unlike the paged methods, none of the parameters default to PER_PAGE. With no arguments the
     * request is just homepages?include=homepageItem, and per_page appears only when a value is
     * passed. orderBy and sortedBy are both sent as Ints.
     */
    @JsonApi
    @GET("homepages?include=homepageItem")
    fun getHomepages(
        @Query("orderBy") orderBy: Int? = null,
        @Query("sortedBy") sortedBy: Int? = null,
        @Query("per_page") perPage: Int? = null
    ): Call<ResponseResult<Homepages?>>

    /**
     * 获取视频分类[classify_id]
     */
    @JsonApi
    @GET("videoClassifies")
    fun getVideoClassifies(): Call<ResponseResult<List<VideoClassifies>?>>


    /**
     * 职称列表
     */
    @JsonApi
    @GET("positionalTitleLists")
    fun getPositionalTitleLists(): Call<ResponseResult<List<PositionalTitleLists>?>>

    /**
     * 获取医生列表
     */
    @JsonApi
    @GET("doctors")
    fun getDoctors(
        @Query("classify_id") cid: Int? = null,
        @Query("diseaseId") diseaseId: Int? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<Doctors>?>>

    /**
     * 获取医生分类
     */
    @JsonApi
    @GET("doctorClassifies")
    fun getDoctorClassifies(
        @Query("classify_id") cid: String? = null,
        @Query("diseaseId") diseaseId: String? = null
    ): Call<ResponseResult<List<DoctorClassifies>?>>

    /**
     *  获取学科分类列表
     */
    @JsonApi
    @GET("sectionLists")
    fun getSectionLists(): Call<ResponseResult<List<SectionLists>?>>

    /**
     * 用户Vip充值规则
     */
    @JsonApi
    @Headers("cache:false")
    @GET("vipMsgLists")
    fun getVipRechargeRules(): Call<ResponseResult<List<ViperRechargeRule>?>>

    /**
     * ---------------------------------------------------------------以下为付费相关部分
     */


    /**
     * 购买视频或文章或会议
     * @param type 购买类型:2=会议,3=视频,4=文章
     * @param id 商品ID
     */
    @Headers("cache:false")
    @FormUrlEncoded
    @POST("rcf")
    fun createPurchase(
        @Field("goods_type") type: Int,
        @Field("goods_id") id: String
    ): Call<ResponseResult<Purchase?>>

    /**
     * 获取订单列表
     * @param type 类型:2=会议;3=视频;4=文章
     * @param page 页数
     */
    @JsonApi
    @GET("user/purchaseOrderGoods?include=goodsDetail")
    fun getPurchasedMeetingOrderGoods(
        @Query("goods_type") type: Int = 2,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<PurchaseMeetingOrder>?>>

    /**
     * Lists purchased-article orders from the shared user/purchaseOrderGoods endpoint. goods_type
     * defaults to 4, and each row is decoded as PurchaseArticleOrder with goodsDetail included.
     */
    @JsonApi
    @GET("user/purchaseOrderGoods?include=goodsDetail")
    fun getPurchasedArticleOrderGoods(
        @Query("goods_type") type: Int = 4,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<PurchaseArticleOrder>?>>

    /**
     * Video variant of the purchased-goods list, with goods_type 3 and PurchaseVideoOrder rows.
     * The meeting, article and video variants differ only in this default code and the element
     * type.
     */
    @JsonApi
    @GET("user/purchaseOrderGoods?include=goodsDetail")
    fun getPurchasedVideoOrderGoods(
        @Query("goods_type") type: Int = 3,
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int = PER_PAGE
    ): Call<ResponseResult<List<PurchaseVideoOrder>?>>


    /**
     * 创建购买订单
     * @param sign 签名
     * @param timestamp 时间戳
     * @param goodsType 类型： 1=充值,2=会议,3=视频,4=文章
     * @param goodsId 商品ID
     * @param payType 支付类型： 1=支付宝,2=微信,3=IOS原生
     */
    @JsonApi
    @FormUrlEncoded
    @Headers("cache:false")
    @POST("purchaseOrders")
    fun createPurchaseOrder(
        @Header("U-Application-Sign") sign: String,
        @Header("U-Application-Timestamp") timestamp: String,
        @Field("goods_type") goodsType: Int,
        @Field("goods_id") goodsId: String,
        @Field("pay_type") payType: Int
    ): Call<ResponseResult<OrderInfo>>


    /**
     * 获取订单详情
     */
    @JsonApi
    @GET("purchaseOrders/{id}")
    @Headers("cache:false")
    fun getPurchaseOrderInfo(
        @Path("id") id: String
    ): Call<ResponseResult<OrderInfo>>

    /**
     * 创建充值订单
     */
    @JsonApi
    @FormUrlEncoded
    @Headers("cache:false")
    @POST("rechargeOrders")
    fun createRechargeOrder(
        @Header("U-Application-Sign") sign: String,
        @Header("U-Application-Timestamp") timestamp: String,
        @Field("recharge_type") rechargeType: Int,
        @Field("recharge_id")
        rechargeId: String, // 充值的会员id 仅充值会员时传，非会员充值时此字段用0填充一个
        @Field("pay_type") payType: Int
    ): Call<ResponseResult<RechargeOrderInfo>>


    /**
     * 获取充值订单详情
     * @param id 订单 id
     */
    @JsonApi
    @GET("rechargeOrders/{id}")
    @Headers("cache:false")
    fun getRechargeOrderInfo(
        @Path("id") id: String
    ): Call<ResponseResult<RechargeOrderInfo>>

    /**
     * 问题反馈
     * @param sign 签名
     * @param timestamp 时间戳
     * @param title 反馈标题
     * @param details 反馈内容
     * @param contact 联系方式
     * @return Unit 问题反馈成功
     */
    @FormUrlEncoded
    @POST("suggests")
    fun submitSuggestion(
        @Header("U-Application-Sign") sign: String,
        @Header("U-Application-Timestamp") timestamp: String,
        @Field("title") title: String,
        @Field("details") details: String,
        @Field("contact") contact: String
    ): Call<ResponseResult<Unit?>>


    /**
     * ---------------------------------------------------------------以上为付费相关部分
     */


    companion object {
        // Hands this interface's Java class to RetrofitHelper.api and returns the result as
        // UekApi. The annotations on the methods above therefore define every request the returned
        // object can make.
        fun create() : UekApi {
            return RetrofitHelper.api(UekApi::class.java)
        }

        // Default page size for the paged endpoints, sent as per_page whenever a Kotlin caller
        // omits perPage. For example, a call with page = 3 and no perPage sends
        // page=3&per_page=10.
        const val PER_PAGE = 10
    }
}
