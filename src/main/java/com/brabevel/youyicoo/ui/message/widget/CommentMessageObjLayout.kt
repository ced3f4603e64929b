/*
 * Previews the object that a comment refers to. Assigning commentObj stores the value and rebinds
 * at once. The layout is made visible, then the concrete type decides whether the cover image or
 * the category label shows. Articles show their category label and title with no cover. Videos and
 * meetings load a cover image and show their name. Doctors hide the whole layout.
 */
package com.brabevel.youyicoo.ui.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.data.protocol.ICommentObj
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.widget.RoundImageView

class CommentMessageObjLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // Inflates the children into this layout itself, so the findViewById lookups in
        // bindComment resolve against them.
        context.inflater(R.layout.view_comment_message_obj, this)
    }

    /**
     * Setting null stores null but leaves the earlier content and visibility on screen, because
     * bindComment returns early.
     */
    var commentObj: ICommentObj? = null
        set(value) {
            field = value
            bindComment(value)
        }

    private fun bindComment(obj: ICommentObj?) {
        if (obj == null) return
        // Skips binding in the layout editor preview.
        if (isInEditMode) return
        // Visibility must be reset before each bind, because an earlier Doctors value hid the
        // whole layout.
        setGone(false)
        when (obj) {
            is ArticleLists -> {
                findViewById<RoundImageView>(R.id.ivCover)!!.setGone(true)
                findViewById<TextView>(R.id.tvCname)!!.setGone(false)
                findViewById<TextView>(R.id.tvCname)!!.text = obj.cname
                findViewById<TextView>(R.id.tvTitle)!!.text = obj.title
            }
            is VideoLists -> {
                findViewById<RoundImageView>(R.id.ivCover)!!.setGone(false)
                findViewById<TextView>(R.id.tvCname)!!.setGone(true)
                findViewById<RoundImageView>(R.id.ivCover)!!.loadUrl(
                    obj.coverImage,
                    R.drawable.ic_video_list_place_holder, R.drawable.ic_video_list_cover
                )
                findViewById<TextView>(R.id.tvTitle)!!.text = obj.videoName
            }
            is MeetingLists -> {
                findViewById<RoundImageView>(R.id.ivCover)!!.setGone(false)
                findViewById<TextView>(R.id.tvCname)!!.setGone(true)
                findViewById<RoundImageView>(R.id.ivCover)!!.loadUrl(
                    obj.coverImage,
                    R.drawable.ic_video_list_place_holder, R.drawable.ic_video_list_cover
                )
                findViewById<TextView>(R.id.tvTitle)!!.text = obj.meetingName
            }
            is Doctors -> {
                // Only the outer layout is hidden; the child views keep whatever an earlier bind
                // put in them.
                setGone(true)
            }
        }
    }
}
