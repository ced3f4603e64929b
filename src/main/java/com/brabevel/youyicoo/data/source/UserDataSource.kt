/*
 * Declares suspend operations for user messages, read and purchase records, profile data, recharge
 * rules and phone verification. It also pushes read records of articles, meetings and videos. Most
 * calls wrap their results in Result. The paged calls return a Pair in which the Pagination and
 * the list may be null.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.BaseMessage
import com.brabevel.youyicoo.data.protocol.CommentMessage
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.PositionalTitleLists
import com.brabevel.youyicoo.data.protocol.SectionLists
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.data.protocol.ViperRechargeRule

interface UserDataSource {

    suspend fun getMessageLastedId(): Result<Pair<Int, Int>>

    suspend fun getNoticeMessage(currentPage: Int): Result<Pair<Pagination?, List<BaseMessage>?>>
    suspend fun getCommentMessage(currentPage: Int): Result<Pair<Pagination?, List<CommentMessage>?>>

    suspend fun getSectionList(): Result<List<SectionLists>>


    /**
     * Takes the same parameters as getPurchasedRecord, an explicit page and pageSize. Here,
     * though, the Result may itself be null.
     */
    suspend fun getReadRecord(
        currentPage: Int,
        pageSize: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>?

    suspend fun getPurchasedRecord(
        currentPage: Int,
        pageSize: Int
    ): Result<Pair<Pagination?, List<ItemData>?>>

    /**
     * The Result may be null here as well.
     */
    suspend fun getPositionalTitleList(): Result<List<PositionalTitleLists>>?
    suspend fun getUserInfo(): Result<UserInfo>

    suspend fun getVipRuleList(): Result<List<ViperRechargeRule>>

    suspend fun getWeChatUserInfo(phone: String, verifyCode: String): Result<Unit>


    suspend fun sendVerifyCode(phone: String): Result<Unit>


    /**
     * department and title are nullable classifies, while every text field must be passed as a
     * non-null String. A UserInfo comes back in the Result.
     */
    suspend fun updateUserInfo(
        department: IClassifies?,
        name: String,
        title: IClassifies?,
        jobTitle: String,
        hospitalName: String,
        skillAnExpertise: String,
        introduction: String,
        headImageUrl: String
    ): Result<UserInfo>

    /**
     * The three push calls return nothing, so callers get no result to check.
     */
    suspend fun pushReadArticleRecord(article: ArticleLists)

    suspend fun pushReadMeetingRecord(meeting: MeetingLists)

    suspend fun pushReadVideoRecord(video: VideoLists)

}
