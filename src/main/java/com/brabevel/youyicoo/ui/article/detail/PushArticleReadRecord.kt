package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.data.protocol.ArticleLists

// 推送文章阅读记录
suspend fun pushArticleReadRecord(articleLists: ArticleLists) {
    // Runs in the caller's coroutine context, with no dispatcher switch here.
    getUserDataSource().pushReadArticleRecord(articleLists)

}
