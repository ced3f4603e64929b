/*
 * Declares the callback a meeting detail view receives with a loaded meeting agenda.
 */
package com.brabevel.youyicoo.ui.meeting.detail

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.data.protocol.MeetingLists

interface IMeetingDetailView : BaseView<MeetingReadRecordPusher> {
    fun onGetMeetingAgenda(meetingLists: MeetingLists)
}
