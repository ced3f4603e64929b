/*
 * Supplies one pager fragment per list entry and picks the fragment by the entry's item type. A
 * video-episode type gets an episode list, a meeting-module type gets a module page, and any other
 * type gets a comment page bound to meetingId. getCount follows the list size.
 */
package com.brabevel.youyicoo.ui.wpb.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.brabevel.youyicoo.data.entity.ExtraItemData
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_MEETING_MODULE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO_DIVERSITY
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.MeetingModules
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ui.meeting.detail.ModuleFragment
import com.brabevel.youyicoo.ui.wpb.content.CommentFragment
import com.brabevel.youyicoo.ui.wpb.content.PlayBackCommentPresenter
import com.brabevel.youyicoo.ui.wpb.content.VideoDiversityFragment

class PlayBackPageAdapter(
    dataList: List<ItemData>,
    fragmentManager: FragmentManager?,
    private val meetingId: String
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * This is the caller's list object itself, not a copy.
     */
    private val items = dataList

    override fun getCount() = items.size

    override fun getItem(position: Int): Fragment {
        val data = items[position]
        return when (data.itemDataType) {
            ITEM_TYPE_VIDEO_DIVERSITY -> {
                val extraItemData = data as ExtraItemData
                // The entry's extra must hold a List<VideoLists>, since the generic cast cannot
                // check element types at runtime.
                VideoDiversityFragment
                    .createVideoDiversityFragment(extraItemData.extra as List<VideoLists>)
            }
            ITEM_TYPE_MEETING_MODULE -> {
                ModuleFragment.createModuleFragment(data as MeetingModules)
            }
            else -> {
                CommentFragment().apply {
                    // The presenter is built from the new fragment and meetingId, and this adapter
                    // does not keep it.
                    PlayBackCommentPresenter(this, meetingId)
                }
            }
        }
    }
}
