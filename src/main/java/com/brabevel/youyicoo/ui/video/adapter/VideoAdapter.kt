/*
 * Binds each VideoLists item to an item_video row. It loads the cover with placeholder and error
 * drawables, sets the title and view count, and shows a tag only for VIP or paid videos.
 */
package com.brabevel.youyicoo.ui.video.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl

class VideoAdapter : UekSimpleAdapter<VideoLists>(layoutResId = R.layout.item_video) {


    override fun convert(helper: BaseViewHolder, item: VideoLists) {
        helper.getView<ImageView>(R.id.coverImage).loadUrl(
            item.coverImage,
            R.drawable.ic_video_list_place_holder,
            R.drawable.ic_video_list_error_fix
        )
        helper.setText(R.id.title, item.videoName)
        helper.setText(R.id.desc, getString(R.string.video_view_count, item.hit.toString()))
        // VIP wins, so a video that is both VIP and paid shows only the VIP label. Free non-VIP
        // rows hide the tag so a recycled row keeps no old label.
        if (item.isVip) {
            helper.setText(R.id.tag, getString(R.string.video_vip))
            helper.setVisible(R.id.tag, true)
        } else if (!item.isFree) {
            helper.setText(R.id.tag, getString(R.string.video_charge))
            helper.setVisible(R.id.tag, true)
        } else {
            helper.setVisible(R.id.tag, false)
        }
    }

}
