/*
 * Presenter operations called by the live screen, on top of the PageLifecycle ones.
 */
package com.brabevel.youyicoo.ui.live

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.MeetingLists

interface LivePresenterContract : PageLifecycle {

    /**
     * Department is required, while city and type may be null; curPage defaults to 1.
     */
    fun getVideoList(
        department: IClassifies,
        city: IClassifies?,
        typeClass: IClassifies?,
        curPage: Int = 1
    )

    /**
     * 添加会议摘要阅读记录
     */
    fun pushMeetingReadRecord(meetingLists: MeetingLists)
}
