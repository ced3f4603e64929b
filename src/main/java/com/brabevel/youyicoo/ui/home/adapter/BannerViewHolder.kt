/*
 * Supplies banner item views for an MZBanner of MeetingLists: createView inflates the item layout
 * and keeps its ImageView, and onBind loads that meeting's cover image into it.
 */
package com.brabevel.youyicoo.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.ext.loadUrl
import com.zhouwei.mzbanner.holder.MZViewHolder

class BannerViewHolder : MZViewHolder<MeetingLists> {

    private var imageView: ImageView? = null

    override fun createView(context: Context): View {
        val view = context.inflater(R.layout.banner_item, null)
        imageView = view.findViewById(R.id.image)
        return view
    }

    override fun onBind(context: Context, position: Int, data: MeetingLists) {
        // The placeholder shows while loading and the error drawable if loading fails; if
        // createView has not run yet, imageView is null and nothing loads.
        imageView?.loadUrl(data.coverImage, placeholder = R.drawable.ic_banner_defalut, error = R.drawable.ic_banner_error)
    }
}
