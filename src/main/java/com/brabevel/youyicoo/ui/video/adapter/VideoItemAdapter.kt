/*
 * Binds VideoLists items to item_meeting_or_video rows. Once setOnItemClick has been called, a tap
 * opens the video detail screen. A cover is reloaded only when the row's view tag differs from the
 * item's cover URL. The VIP/paid tag can be turned off for all rows through isNeedChargeTag.
 */
package com.brabevel.youyicoo.ui.video.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity

/**
 * 会议视频 视频Adapter
 */
class VideoItemAdapter : UekSimpleAdapter<VideoLists>(layoutResId = R.layout.item_meeting_or_video) {

    /**
     * When false, convert hides the tag on every row whatever the item's VIP or paid status. It is
     * read at bind time, so a change affects only rows bound afterwards.
     */
    var isNeedChargeTag = true

    /**
     * Replaces the adapter's item click listener. Null items are skipped. The tap goes through
     * UserContext.enterPage, and actionStart gets the block's receiver as its context.
     */
    fun setOnItemClick(context: Context?) {
        onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                getItem(position)?.let { video ->
                    UserContext.enterPage(context) {
                        VideoDetailActivity.actionStart(this, video.id)
                    }
                }
            }
        }
    }


    override fun convert(helper: BaseViewHolder, item: VideoLists) {
        helper.setText(R.id.title, item.videoName)
        helper.setText(R.id.desc, getString(R.string.video_view_count, item.hit.toString()))

        val channelLogo = helper.getView<ImageView>(R.id.channelLogo)
        val itemView = helper.itemView
        // The row's view tag holds the cover URL last loaded into it, so rebinding the same video
        // skips a new image load. A recycled row showing another video reloads.
        if (itemView.tag != item.coverImage) {
            channelLogo.loadUrl(
                item.coverImage,
                R.drawable.ic_video_list_place_holder,
                R.drawable.ic_video_list_cover)
            itemView.tag = item.coverImage
        }
        if (isNeedChargeTag) {
            if (item.isVip) {
                helper.setText(R.id.tag, getString(R.string.video_vip))
                helper.setVisible(R.id.tag, true)
                helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
            } else if (!item.isFree) {
                helper.setText(R.id.tag, getString(R.string.video_charge))
                helper.setVisible(R.id.tag, true)
                helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
            } else {
                helper.setVisible(R.id.tag, false)
            }
        } else {
            helper.setVisible(R.id.tag, false)
        }
    }

}
