/*
 * One read-history entry for an article, matching a row of the article record table.
 */
package com.brabevel.youyicoo.data.db.table

data class ReadArticleRecord(
    var readObjId: String,//文章id
    var isFree: Boolean,
    var isVip: Boolean,
    var articleCategory: String,
    var name: String,
    var description: String,
    var createTime: Long,
    var readTime: Long
)
