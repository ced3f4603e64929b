/*
 * Binds one MeetingLists record to a meeting-list row. It loads the cover with placeholder and
 * fallback drawables and sets the title. liveStatus then picks the description text, its colour
 * and the tag. Free items get a status tag inside the status branch. Paid items get a VIP or
 * charge tag in the block that follows, so that block decides the tag whenever isFree is false.
 */
package com.brabevel.youyicoo.ui.live.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.util.DateUtils

class LiveItemAdapter : UekSimpleAdapter<MeetingLists>(layoutResId = R.layout.item_live_meeting) {
    /**
     * Runs for every bound row, including recycled views, so each known status sets the desc text
     * and colour itself rather than keeping the previous row's values.
     */
    override fun convert(helper: BaseViewHolder, item: MeetingLists) {
        val imageView = helper.getView<ImageView>(R.id.coverImage)
        imageView.loadUrl(item.coverImage, R.drawable.ic_video_list_place_holder,
                R.drawable.ic_video_list_cover)
        helper.setText(R.id.title, item.meetingName)
        when (item.liveStatus) {
            MeetingLists.LIVE_END_STATUS -> {
                helper.setText(R.id.desc, "已结束")
                helper.setTextColor(R.id.desc, Color.parseColor("#9B9B9B"))
                if (item.isFree) {
                    helper.setText(R.id.tag, "直播结束")
                    // setGone(id, true) makes the tag visible, and false hides it with GONE.
                    helper.setGone(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                }
            }
            MeetingLists.LIVE_MEETING_STATUS -> {
                // Upcoming meetings show startDate, while the playback branch shows endDate, both
                // formatted by DateUtils.forDate.
                helper.setText(R.id.desc, "开始时间:${DateUtils.forDate(item.startDate)}")
                helper.setTextColor(R.id.desc, Color.parseColor("#9B9B9B"))
                if (item.isFree) {
                    helper.setText(R.id.tag, "会议预告")
                    helper.setGone(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                }
            }
            MeetingLists.LIVE_PLAY_BACK_STATUS -> {
                helper.setText(R.id.desc, "会议时间:${DateUtils.forDate(item.endDate)}")
                helper.setTextColor(R.id.desc, Color.parseColor("#9B9B9B"))
                if (item.isFree) {
                    helper.setText(R.id.tag, "精彩回放")
                    helper.setGone(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                }
            }
            MeetingLists.LIVE_LIVING_STATUS -> {
                helper.setText(R.id.desc, "直播中...")
                // Only the live status uses red #FF0000; the other statuses use grey #9B9B9B.
                helper.setTextColor(R.id.desc, Color.parseColor("#FF0000"))
                if (item.isFree) {
                    helper.setText(R.id.tag, "正在直播")
                    helper.setGone(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                }
            }
            else -> {
                // An unrecognised status leaves desc unchanged and hides the tag, but for a paid
                // item the block below makes it visible again.
                helper.setGone(R.id.tag, false)
            }
        }

        // For paid items the status branch set nothing on the tag, so either the VIP string or the
        // charge string is shown here, both on the shape_vip background.
        if (!item.isFree) {
            if (item.isVip) {
                helper.setText(R.id.tag, getString(R.string.video_vip))
                helper.setVisible(R.id.tag, true)
                helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
            } else {
                helper.setText(R.id.tag, getString(R.string.video_charge))
                helper.setVisible(R.id.tag, true)
                helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
            }
        }
    }
}
