/*
 * Pairs the comment id (first) with the notice id (second), running both lookups as child
 * coroutines of the receiver scope.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Fetches the latest comment id and notice id concurrently.
internal suspend fun CoroutineScope.getMessageLastedId(): Result<Pair<Int, Int>> {
    val commentIdDeferred = async { commentIdAsync() }
    val noticeIdDeferred = async { noticeIdAsync() }

    val commentId = commentIdDeferred.await()
    val noticeId = noticeIdDeferred.await()
    // The result is always Success; a failed lookup shows up as 0 in its slot.
    return Result.Success(Pair(commentId, noticeId))
}
