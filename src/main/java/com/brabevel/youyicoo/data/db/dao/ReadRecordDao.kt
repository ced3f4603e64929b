/*
 * Keeps a local history of viewed articles, live meeting rooms and videos in three tables, each
 * keyed by read_obj_id. Each add method first queries its table for a row with the item's id and
 * closes the manager. It then inserts a new row, or updates the existing one with every column
 * from the matching ContentValues builder. The get methods read a whole table back through
 * getArticle, getMeeting or getVideo, and the clear methods hand only a table name to the delete
 * helper. Each builder and reader pair must name the same columns with matching types for a record
 * to come back as it was stored.
 */
package com.brabevel.youyicoo.data.db.dao

import android.content.ContentValues
import android.database.Cursor
import android.util.Log
import com.brabevel.youyicoo.data.db.arrayMapOf
import com.brabevel.youyicoo.data.db.contentValuesOf
import com.brabevel.youyicoo.data.db.delete
import com.brabevel.youyicoo.data.db.getDb
import com.brabevel.youyicoo.data.db.readableDatabase
import com.brabevel.youyicoo.data.db.insert
import com.brabevel.youyicoo.data.db.update
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists
import java.util.LinkedList

object ReadRecordDao {

    /**
     * 添加文章阅读信息
     * @param articleLists [ArticleLists]
     *
     */
    fun addReadRecordArticles(articleLists: ArticleLists) {
        val dbManager = getDb()
        // For an article with id "42" the loop yields sql "read_obj_id = ?" and parameters ["42"];
        // this is the only condition ever present.
        val conditions = arrayMapOf("read_obj_id" to articleLists.id)
        var sql: String? = null
        val parameters = LinkedList<String>()
        // 根据条件拼接查询语句
        for ((column, value) in conditions) {
            sql = if (sql == null) "$column = ?" else "$sql and $column = ?"
            parameters.add(value)
        }
        // Only whether a row exists matters here; the parsed article is used for nothing but the
        // null check below.
        val article: ArticleLists? = try {
            val db = dbManager.readableDatabase
            db.query("read_article_record", null, sql, if (sql == null || sql.isEmpty()) null else parameters.toTypedArray(), null, null, null)
                    .use {
                        try {
                            // A parse failure makes article null, which sends the method down the
                            // insert path.
                            if (it!!.moveToNext()) getArticle(it) else null
                        } catch (e: Exception) {
                            Log.d("Cursor", e.message.toString())
                            null
                        }
                    }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
            // A failed query also yields null, so a lookup error leads to an insert rather than an
            // update.
            null
        } finally {
            // The lookup's manager is closed before the write, which gets the database again
            // through getDb().
            dbManager.close()
        }
        if (null == article) {
            // No row had this id, so every column from articleContentValues is inserted,
            // read_obj_id included.
            getDb().insert("read_article_record", articleContentValues(articleLists))
        } else {
            // The existing row is matched by the same read_obj_id and overwritten with every
            // column, read_time among them.
            getDb().update("read_article_record", arrayMapOf("read_obj_id" to articleLists.id), articleContentValues(articleLists))
        }
    }

    /**
     * 添加直播间阅读信息
     * @param meetingLists [MeetingLists]
     *
     */
    fun addReadRecordMeetings(meetingLists: MeetingLists) {
        val dbManager = getDb()
        // Same lookup-then-write flow as addReadRecordArticles, run against read_meeting_record
        // with meetingContentValues.
        val conditions = arrayMapOf("read_obj_id" to meetingLists.id)
        var sql: String? = null
        val parameters = LinkedList<String>()
        // 根据条件拼接查询语句
        for ((column, value) in conditions) {
            sql = if (sql == null) "$column = ?" else "$sql and $column = ?"
            parameters.add(value)
        }
        // An exception in either try leaves meeting null, which leads to an insert below.
        val meeting: MeetingLists? = try {
            val db = dbManager.readableDatabase
            db.query("read_meeting_record", null, sql, if (sql == null || sql.isEmpty()) null else parameters.toTypedArray(), null, null, null)
                    .use {
                        try {
                            if (it!!.moveToNext()) getMeeting(it) else null
                        } catch (e: Exception) {
                            Log.d("Cursor", e.message.toString())
                            null
                        }
                    }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
            null
        } finally {
            dbManager.close()
        }
        if (null == meeting) {
            getDb().insert("read_meeting_record", meetingContentValues(meetingLists))
        } else {
            // Every column from meetingContentValues replaces the stored ones, including status
            // and read_time.
            getDb().update("read_meeting_record", arrayMapOf("read_obj_id" to meetingLists.id), meetingContentValues(meetingLists))
        }
    }

    /**
     * 添加视频阅读信息
     * @param videoLists [VideoLists]
     *
     */
    fun addReadRecordVideos(videoLists: VideoLists) {
        val dbManager = getDb()
        // Same lookup-then-write flow again, run against read_video_record with
        // videoContentValues.
        val conditions = arrayMapOf("read_obj_id" to videoLists.id)
        var sql: String? = null
        val parameters = LinkedList<String>()
        // 根据条件拼接查询语句
        for ((column, value) in conditions) {
            sql = if (sql == null) "$column = ?" else "$sql and $column = ?"
            parameters.add(value)
        }
        // As with articles and meetings, a failed or empty lookup both yield null here.
        val video: VideoLists? = try {
            val db = dbManager.readableDatabase
            db.query("read_video_record", null, sql, if (sql == null || sql.isEmpty()) null else parameters.toTypedArray(), null, null, null)
                    .use {
                        try {
                            if (it!!.moveToNext()) getVideo(it) else null
                        } catch (e: Exception) {
                            Log.d("Cursor", e.message.toString())
                            null
                        }
                    }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
            null
        } finally {
            dbManager.close()
        }
        if (null == video) {
            getDb().insert("read_video_record", videoContentValues(videoLists))
        } else {
            // The stored row is overwritten with every column, including view_count and read_time.
            getDb().update("read_video_record", arrayMapOf("read_obj_id" to videoLists.id), videoContentValues(videoLists))
        }
    }

    /**
     * 清除文章阅读记录
     */
    fun clearArticleReadRecord() {
        // Only the table name is passed; no condition map is given to the delete helper.
        getDb().delete("read_article_record")
    }

    /**
     * 清除直播间阅读记录
     */
    fun clearMeetingReadRecord() {
        // Same call as clearArticleReadRecord, aimed at the meeting table.
        getDb().delete("read_meeting_record")
    }

    /**
     * 清除视频阅读记录
     */
    fun clearVideoReadRecord() {
        // Same call as clearArticleReadRecord, aimed at the video table.
        getDb().delete("read_video_record")
    }

    /**
     * 获取文章阅读记录
     * @return MutableList<ArticleLists>
     */
    fun getReadRecordArticles(): MutableList<ArticleLists> {
        val dbManager = getDb()
        val articleList = mutableListOf<ArticleLists>()
        try {
            val db = dbManager.readableDatabase
            // No selection or orderBy is given, so the list holds every row in whatever order the
            // query returns.
            db.query("read_article_record", null, null, null, null, null, null)
                    .use {
                        try {
                            while (it!!.moveToNext()) {
                                // If getArticle throws partway, the catch below keeps the articles
                                // already added, and the list is still returned.
                                articleList.add(getArticle(it))
                            }
                        } catch (e: Exception) {
                            Log.d("Cursor", e.message.toString())
                        }
                    }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
        } finally {
            dbManager.close()
        }
        // Empty when the table has no rows or when opening the database failed.
        return articleList
    }

    /**
     * 获取直播间阅读记录
     * @return MutableList<MeetingLists>
     */
    fun getReadRecordMeetings(): MutableList<MeetingLists> {
        val dbManager = getDb()
        val meetingList = mutableListOf<MeetingLists>()
        try {
            val db = dbManager.readableDatabase
            db.query("read_meeting_record", null, null, null, null, null, null)
                    .use {
                        try {
                            while (it!!.moveToNext()) {
                                // A failure partway leaves the meetings read so far in the list.
                                meetingList.add(getMeeting(it))
                            }
                        } catch (e: Exception) {
                            Log.d("Cursor", e.message.toString())
                        }
                    }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
        } finally {
            dbManager.close()
        }
        // Empty when the table has no rows or when the query failed.
        return meetingList
    }

    /**
     * 获取视频阅读记录
     * @return MutableList<VideoLists>
     */
    fun getReadRecordVideos(): MutableList<VideoLists> {
        val dbManager = getDb()
        val videoList = mutableListOf<VideoLists>()
        try {
            val db = dbManager.readableDatabase
            db.query("read_video_record", null, null, null, null, null, null)
                    .use {
                        try {
                            while (it!!.moveToNext()) {
                                // A failure partway leaves the videos read so far in the list.
                                videoList.add(getVideo(it))
                            }
                        } catch (e: Exception) {
                            Log.d("Cursor", e.message.toString())
                        }
                    }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
        } finally {
            dbManager.close()
        }
        // Empty when the table has no rows or when the query failed.
        return videoList
    }

    private fun articleContentValues(articleLists: ArticleLists): ContentValues {
        // Fields map to columns as title to name, cname to article_category, introduce to
        // description and date to create_time. is_free comes from getIsFreeValue() and is read
        // back with getInt into setIsFree, so the two must keep the same integer form.
        return contentValuesOf("read_obj_id" to articleLists.id,
                "name" to articleLists.title,
                "is_free" to articleLists.getIsFreeValue(),
                "is_vip" to articleLists.vip,
                "read_time" to articleLists.readTime,
                "article_category" to articleLists.cname,
                "description" to articleLists.introduce,
                "create_time" to articleLists.date)
    }

    private fun meetingContentValues(meetingLists: MeetingLists): ContentValues {
        // The meeting table has status, start_date and cover_url in place of the free and vip
        // flags, and getMeeting reads status as an Int and start_date as a Long.
        return contentValuesOf("read_obj_id" to meetingLists.id,
                "name" to meetingLists.meetingName,
                "status" to meetingLists.liveStatus,
                "start_date" to meetingLists.startDate,
                "cover_url" to meetingLists.coverImage,
                "read_time" to meetingLists.readTime)
    }

    private fun videoContentValues(videoLists: VideoLists): ContentValues {
        // hit is stored under view_count and read back with getInt in getVideo.
        return contentValuesOf("read_obj_id" to videoLists.id,
                "name" to videoLists.videoName,
                "cover_url" to videoLists.coverImage,
                "is_free" to videoLists.getIsFreeValue(),
                "is_vip" to videoLists.vip,
                "read_time" to videoLists.readTime,
                "view_count" to videoLists.hit)
    }

    private fun getArticle(cursor: Cursor): ArticleLists {
        // id is read as a String, the same type the add methods pass as the lookup parameter.
        val id = cursor.getString(cursor.getColumnIndex("read_obj_id"))
        val title = cursor.getString(cursor.getColumnIndex("name"))
        val isFree = cursor.getInt(cursor.getColumnIndex("is_free"))
        val isVip = cursor.getInt(cursor.getColumnIndex("is_vip"))
        val articleCategory = cursor.getString(cursor.getColumnIndex("article_category"))
        val description = cursor.getString(cursor.getColumnIndex("description"))
        // create_time and read_time are read with getLong, so values stored there come back as
        // Longs.
        val createTime = cursor.getLong(cursor.getColumnIndex("create_time"))
        val readTime = cursor.getLong(cursor.getColumnIndex("read_time"))
        // Only the stored columns are set; every other ArticleLists field keeps what the
        // no-argument constructor gives it.
        return ArticleLists().apply {
            this.id = id
            this.title = title
            // setIsFree takes the stored integer, the counterpart of getIsFreeValue in
            // articleContentValues.
            setIsFree(isFree)
            this.vip = isVip
            this.introduce = description
            this.date = createTime
            this.cname = articleCategory
            this.readTime = readTime
        }
    }

    private fun getMeeting(cursor: Cursor): MeetingLists {
        val id = cursor.getString(cursor.getColumnIndex("read_obj_id"))
        val name = cursor.getString(cursor.getColumnIndex("name"))
        // status goes back into liveStatus as an Int.
        val status = cursor.getInt(cursor.getColumnIndex("status"))
        val startDate = cursor.getLong(cursor.getColumnIndex("start_date"))
        val coverUrl = cursor.getString(cursor.getColumnIndex("cover_url"))
        val readTime = cursor.getLong(cursor.getColumnIndex("read_time"))
        // Only the six stored columns are set on the new MeetingLists; other fields keep their
        // constructor values.
        return MeetingLists().apply {
            this.id = id
            this.meetingName = name
            this.liveStatus = status
            this.startDate = startDate
            this.coverImage = coverUrl
            this.readTime = readTime
        }
    }

    private fun getVideo(cursor: Cursor): VideoLists {
        val id = cursor.getString(cursor.getColumnIndex("read_obj_id"))
        val name = cursor.getString(cursor.getColumnIndex("name"))
        val coverUrl = cursor.getString(cursor.getColumnIndex("cover_url"))
        val isFree = cursor.getInt(cursor.getColumnIndex("is_free"))
        val isVip = cursor.getInt(cursor.getColumnIndex("is_vip"))
        // view_count is read with getInt and goes back into hit.
        val viewCount = cursor.getInt(cursor.getColumnIndex("view_count"))
        val readTime = cursor.getLong(cursor.getColumnIndex("read_time"))
        // Only the seven stored columns are set on the new VideoLists; other fields keep their
        // constructor values.
        return VideoLists().apply {
            this.id = id
            this.videoName = name
            setIsFree(isFree)
            this.vip = isVip
            this.coverImage = coverUrl
            this.readTime = readTime
            this.hit = viewCount
        }
    }
}
