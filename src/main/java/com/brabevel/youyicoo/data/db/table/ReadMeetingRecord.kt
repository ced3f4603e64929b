/*
 * One read-history entry for a meeting, with its status and start time.
 */
package com.brabevel.youyicoo.data.db.table

data class ReadMeetingRecord(
    var readObjId: String,
    var name: String,
    var status: Int,
    var startDate: Long,
    var coverUrl: String,
    var readTime: Long
)
