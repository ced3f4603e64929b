/*
 * Shows a video's title, publish date and hit count in a ConstraintLayout inflated from
 * layout_video_header during construction. setVideo fills the three TextViews and keeps the video,
 * so callers can read it back through videoList.
 */
package com.brabevel.youyicoo.ui.video.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.widget.TextView
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.DateUtils

class VideoHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var videoList: VideoLists? = null
        private set

    fun setVideo(video: VideoLists) {
        videoList = video
        findViewById<TextView>(R.id.title)!!.text = video.videoName
        // The date is converted by DateUtils.forDate and inserted as a string into the
        // publish_date text.
        findViewById<TextView>(R.id.date)!!.text =  getString(R.string.publish_date,DateUtils.forDate(video.date).toString())
        findViewById<TextView>(R.id.viewCount)!!.text = video.hit.toString()
    }

    init {
        context.inflater(R.layout.layout_video_header,this,true)
    }
}
