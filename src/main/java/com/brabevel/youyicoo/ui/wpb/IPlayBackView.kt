/*
 * Declares the playback view contract, which receives the loaded meeting data and the item list
 * for its tabs.
 */
package com.brabevel.youyicoo.ui.wpb

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.MeetingLists

interface IPlayBackView : BaseView<IPlayBackPresenter> {

    fun onGetPlayBackResult(meetingLists: MeetingLists, itemDatas: List<ItemData>)
}
