/*
 * Pushes the held video list to the user data source as a read record, switching to the IO
 * dispatcher for the call.
 */
package com.brabevel.youyicoo.ui.video.detail

import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.data.protocol.VideoLists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushReadVideoRecordWork(private val videoList: VideoLists) {

    suspend fun execute() {
        withContext(Dispatchers.IO) {
            getUserDataSource().pushReadVideoRecord(videoList)
        }
    }
}
