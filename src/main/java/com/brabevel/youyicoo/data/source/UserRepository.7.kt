package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.async
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.util.YYLog

/**
 * Records reads in the local database for guest users or on the server for logged-in users.
 * Neither path returns a result to the caller.
 */
class UserRepository : UserDataSource {

    /**
     * 推送阅读文章记录
     * 游客状态需要保存到本地
     */
    override suspend fun pushReadArticleRecord(articleLists: ArticleLists){
        if(isUserNeedLogin()){
            //未登录则保存到本地数据库
            articleLists.apply {
                // Stamped in whole seconds, not milliseconds: 1234567 ms becomes 1234 s.
                readTime = System.currentTimeMillis() / 1000
            }
            ReadRecordDao.addReadRecordArticles(articleLists)
            // Returning here keeps guest reads from ever being sent to the server.
            return
        }
        //不是游客状态推送到服务器
        val api = UekApi.create()
        val pushSuccess: Result<Unit> = api.postReadRecord(4, articleLists.id).async()
        // Both outcomes are only logged. A failed push is neither retried nor saved locally, so
        // that read is lost.
        when (pushSuccess) {
            is Result.Success -> {
                YYLog.e(
                    "UserRepository",
                    "pushReadArticleRecord ->  pushSuccess"
                )
            }
            is Result.Error -> {
                val exception = pushSuccess.exception
                val type = pushSuccess.type
                YYLog.e(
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
        if(isUserNeedLogin()){
            //未登录则保存到本地数据库
            meetingLists.apply {
                // Uses the same seconds unit as article records.
                readTime = System.currentTimeMillis() / 1000
            }
            ReadRecordDao.addReadRecordMeetings(meetingLists)
            return
        }
        //不是游客状态推送到服务器
        val api = UekApi.create()
        val pushSuccess: Result<Unit> = api.postReadRecord(2, meetingLists.id).async()
        // As with articles, a failure is dropped after logging.
        when (pushSuccess) {
            is Result.Success -> {
                YYLog.e(
                    "UserRepository",
                    "pushReadMeetingRecord ->  pushSuccess"
                )
            }
            is Result.Error -> {
                val exception = pushSuccess.exception
                val type = pushSuccess.type
                YYLog.e(
                    "UserRepository",
                    "pushReadMeetingRecord ->  error: $exception"
                )
            }
        }
    }
}
