package com.brabevel.youyicoo.ui.article.detail

import com.brabevel.youyicoo.data.protocol.ArticleLists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.pushArticleReadRecordLaunch(articleLists: ArticleLists) {
    // Runs on the IO dispatcher, and the caller suspends until the record call returns.
    withContext(Dispatchers.IO) {
        articleLists.pushArticleReadRecordBlock()
    }
}
