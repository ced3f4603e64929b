/*
 * Fills each video row with its title, an optional episode label, a cover image with placeholder
 * and fallback drawables, and a formatted play-back date.
 */
package com.brabevel.youyicoo.ui.wpb.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.util.DateUtils
import kotlinx.android.synthetic.main.item_video_diversity.view.*

class VideoDiversityAdapter(
        list: List<VideoLists>
) : UekSimpleAdapter<VideoLists>(list, R.layout.item_video_diversity) {

    override fun convert(helper: BaseViewHolder, item: VideoLists) {
        helper.itemView.let {
            //设置标题
            it.title.text = item.videoName
            //设置多样化名称
            when {
                // Null, empty or whitespace-only names hide the label. For example, "  " passes
                // the first check but is blank, so it is hidden.
                item.diversityName.isNullOrEmpty() -> it.diversityTips.setGone(true)
                item.diversityName?.isBlank() == true -> it.diversityTips.setGone(true)
                else -> {
                    // Visibility is set in every branch because rows are recycled and would
                    // otherwise keep the previous item's state.
                    it.diversityTips.setGone(false)
                    it.diversityTips.text = item.diversityName
                }
            }
            //设置封面图片
            it.ivCoverImg.loadUrl(item.coverImage, R.drawable.ic_video_list_place_holder, R.drawable.ic_video_list_cover)
            //设置日期 时间
            helper.setText(R.id.desc, getString(R.string.meeting_play_back_time, DateUtils.forDate(item.date).toString()))
        }
    }
}
