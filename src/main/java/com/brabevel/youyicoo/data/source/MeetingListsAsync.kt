/*
 * Loads the read-record meetings from the DAO asynchronously.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.db.dao.ReadRecordDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Runs in the receiver scope, and callers await the returned Deferred.
 */
internal fun CoroutineScope.meetingListsAsync() = async { ReadRecordDao.getReadRecordMeetings() }
