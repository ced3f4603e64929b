/*
 * Each start launches one IO coroutine. When the user is logged in, it fetches the newest comment
 * and notice message ids and compares them with those stored in AppGlobals; if either is larger,
 * it posts the sticky event. The coroutine then stops the service with that start id, and
 * onDestroy cancels the scope, so an unfinished request ends with the service.
 */
package com.brabevel.youyicoo.module.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.data.entity.MessageTipsEvent
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.util.EventBusHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Asks the server for the newest comment and notice message ids; when one is newer than the id
 * stored for the user, posts the sticky MessageTipsEvent (the mine page shows it as a badge).
 */
class MessageService : Service() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            if (!isUserNeedLogin) {
                val result = userDataSource.getMessageLastedId()
                if (result is Result.Success) {
                    val (commentId, noticeId) = result.data
                    // Example: with stored ids 12 and 30, fetched ids 12 and 31 post the event,
                    // while 12 and 30 post nothing.
                    if (commentId > AppGlobals.commentMessageId || noticeId > AppGlobals.noticeMessageId) {
                        EventBusHelper.postSticky(MessageTipsEvent())
                    }
                }
            }
            // stopSelf(startId) ends the service only if no later start has arrived, so
            // overlapping starts each finish their own check.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startService(Intent(context, MessageService::class.java))
        }
    }
}
