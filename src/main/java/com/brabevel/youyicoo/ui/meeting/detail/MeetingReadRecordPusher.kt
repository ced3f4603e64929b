/*
 * Declares a page-lifecycle component that pushes a read record for one meeting item.
 */
package com.brabevel.youyicoo.ui.meeting.detail

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.MeetingLists

interface MeetingReadRecordPusher : PageLifecycle {
    fun pushMeetingReadRecord(item: MeetingLists)
}
