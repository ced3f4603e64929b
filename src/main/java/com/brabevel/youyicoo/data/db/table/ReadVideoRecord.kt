package com.brabevel.youyicoo.data.db.table

//视频播放记录
data class ReadVideoRecord(
    var readObjId: String,//视频id
    var name: String,
    var isFree: Boolean,
    var isVip: Boolean,
    var coverUrl: String,
    var readTime: Long,
    var viewCount: Int
)
