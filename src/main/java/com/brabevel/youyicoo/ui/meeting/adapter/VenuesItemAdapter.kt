/*
 * List adapter binding MeetingLists items into venue rows: cover image, title, diversityName as
 * the serial tip, and a description chosen by liveStatus. A null or empty cover URL loads the
 * error drawable directly, with no URL request. Any other URL is loaded with placeholder and error
 * drawables.
 */
package com.brabevel.youyicoo.ui.meeting.adapter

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
import com.brabevel.youyicoo.ext.loadDrawable
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.util.DateUtils

class VenuesItemAdapter : UekSimpleAdapter<MeetingLists>(layoutResId = R.layout.item_venues) {

    override fun convert(helper: BaseViewHolder, meeting: MeetingLists) {
        when (meeting.coverImage) {
            // Matching both null and empty means loadUrl is only ever called with a non-empty URL.
            null, "" -> helper.getView<ImageView>(R.id.ivCoverImg)
                    .loadDrawable(R.drawable.ic_meeting_default_error)
            else -> helper.getView<ImageView>(R.id.ivCoverImg).apply {
                loadUrl(
                        meeting.coverImage,
                        placeholder = R.drawable.ic_meeting_default_place_holder,
                        error = R.drawable.ic_meeting_default_error
                )
            }
        }

        helper.setText(R.id.title, meeting.meetingName)
        helper.setText(R.id.venuesSerialTips, meeting.diversityName)

        // Preview and highlights rows show the formatted start date through different string
        // resources. Live and ended rows show fixed text, and live uses a different text colour
        // from the other three. A liveStatus outside these four leaves the desc text and colour
        // unchanged.
        when (meeting.liveStatus) {
            TYPE_MEETING_PREVIEW -> {
                helper.setText(R.id.desc,
                        getString(R.string.meeting_start_time, DateUtils.forDate(meeting.startDate).toString()))
                helper.setTextColor(R.id.desc, Color.parseColor("#FF9B9B9B"))
            }
            TYPE_LIVING -> {
                helper.setText(R.id.desc, getString(R.string.meeting_living_desc))
                helper.setTextColor(R.id.desc, Color.parseColor("#FFFF0000"))
            }
            TYPE_LIVE_END -> {
                helper.setText(R.id.desc, getString(R.string.meeting_end))
                helper.setTextColor(R.id.desc, Color.parseColor("#FF9B9B9B"))
            }
            TYPE_HIGHLIGHTS -> {
                helper.setText(R.id.desc,
                        getString(R.string.meeting_play_back_time, DateUtils.forDate(meeting.startDate).toString()))
                helper.setTextColor(R.id.desc, Color.parseColor("#FF9B9B9B"))
            }
        }
    }
}
