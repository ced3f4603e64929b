/*
 * List adapter binding MeetingLists items into meeting or video rows: title, cover image, a status
 * tag, and a status description with its own text colour. The liveStatus value picks the status
 * text. When isNeedChargeTag is on and the item is not free, the status tag is left alone and the
 * closing block shows a VIP or charge tag instead. setOnItemClick must be called with a context
 * before row taps can open the meeting detail screen.
 */
package com.brabevel.youyicoo.ui.meeting.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.TYPE_HIGHLIGHTS
import com.brabevel.youyicoo.data.protocol.TYPE_LIVE_END
import com.brabevel.youyicoo.data.protocol.TYPE_LIVING
import com.brabevel.youyicoo.data.protocol.TYPE_MEETING_PREVIEW
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.ui.meeting.detail.MeetingDetailActivity
import com.brabevel.youyicoo.util.DateUtils

class MeetingItemAdapter : UekSimpleAdapter<MeetingLists>(layoutResId = R.layout.item_meeting_or_video) {

    /**
     * When false, paid items get the live-status tag just like free ones, and no VIP or charge tag
     * is shown.
     */
    var isNeedChargeTag = true

    fun setOnItemClick(context: Context?) {
        // A tap does nothing if the context passed in is null or no item exists at the tapped
        // position.
        setOnItemClickListener { _, _, position ->
            val meeting = getItem(position)
            meeting?.let {
                context?.let { context ->
                    MeetingDetailActivity.startWithMeeting(context, meeting, true)
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, meetingLists: MeetingLists) {
        with(helper) {
            setText(R.id.title, meetingLists.meetingName)
            val img = getView<ImageView>(R.id.channelLogo)
            with(itemView) {
                // The row view's tag holds the cover URL last loaded into it. Rebinding a recycled
                // row with the same URL therefore skips a new image request.
                if (tag != meetingLists.coverImage) {
                    tag = meetingLists.coverImage
                    img.loadUrl(meetingLists.coverImage, placeholder = R.drawable.ic_video_list_place_holder,
                            error = R.drawable.ic_video_list_cover)
                }
            }


            when (meetingLists.liveStatus) {
                TYPE_MEETING_PREVIEW -> {
                    // Paid items with charge tags enabled leave the status tag untouched here; the
                    // block after this when sets it instead.
                    if (!meetingLists.isFree && isNeedChargeTag) {
                    } else {
                        // In this adapter library, setGone with true makes the view visible rather
                        // than gone.
                        setGone(R.id.tag, true)
                        setText(R.id.tag, getString(R.string.meeting_advance))
                        setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                    }

                    setText(R.id.desc,
                            getString(R.string.meeting_start_time, DateUtils.forDate(meetingLists.startDate).toString()))
                    setTextColor(R.id.desc, Color.parseColor("#FF9B9B9B"))
                }
                TYPE_LIVING -> {
                    if (!meetingLists.isFree && isNeedChargeTag) {
                    } else {
                        setGone(R.id.tag, true)
                        setText(R.id.tag, getString(R.string.meeting_living))
                        setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                    }
                    setText(R.id.desc, getString(R.string.meeting_living_desc))
                    setTextColor(R.id.desc, Color.parseColor("#FFFF0000"))
                }
                TYPE_LIVE_END -> {
                    if (!meetingLists.isFree && isNeedChargeTag) {
                    } else {
                        setGone(R.id.tag, true)
                        // Unlike the other statuses, this tag text is a literal string rather than
                        // a string resource.
                        setText(R.id.tag, "直播结束")
                        setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                    }
                    setText(R.id.desc, getString(R.string.meeting_end))
                    setTextColor(R.id.desc, Color.parseColor("#FF9B9B9B"))
                }
                TYPE_HIGHLIGHTS -> {
                    if (!meetingLists.isFree && isNeedChargeTag) {
                    } else {
                        setGone(R.id.tag, true)
                        setText(R.id.tag, getString(R.string.meeting_play_back))
                        setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                    }
                    setText(R.id.desc,
                            getString(R.string.meeting_start_time, DateUtils.forDate(meetingLists.startDate).toString()))
                    setTextColor(R.id.desc, Color.parseColor("#FF9B9B9B"))
                }
            }

            // Example: a paid, non-VIP live item with isNeedChargeTag true skips the living tag
            // above. It still gets the living description in that status's text colour. Here it
            // then shows the charge text on the VIP background.
            if (isNeedChargeTag && !meetingLists.isFree) {
                when {
                    meetingLists.isVip -> {
                        setText(R.id.tag, getString(R.string.video_vip))
                        setVisible(R.id.tag, true)
                        setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                    }
                    else -> {
                        setText(R.id.tag, getString(R.string.video_charge))
                        setVisible(R.id.tag, true)
                        setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                    }
                }
            }
        }
    }
}
