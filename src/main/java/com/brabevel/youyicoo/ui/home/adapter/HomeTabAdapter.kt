/*
 * Binds the home tab's mixed list of blocks (channel meetings, a meeting banner, meeting and video
 * cards, articles, a doctor grid, adverts, section labels and a first cover) to row layouts chosen
 * by view type. convert dispatches on helper.itemViewType, casts the HomeBlockItem to the matching
 * protocol class, and fills text, colours, cover images and a VIP, paid or live-status tag. The
 * banner row is the only stateful part. The visible flag, current and isDetach are shared between
 * convert's page listener, startBanner and the attach/detach callbacks, so the banner pauses when
 * hidden and returns to its last page after scrolling back on screen.
 */
package com.brabevel.youyicoo.ui.home.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekMultiAdapter
import com.brabevel.youyicoo.data.entity.HomeBlockItem
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ADV
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_CHANNEL_LIVE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_CHANNEL_LIVE_BANNER
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_DOCTOR
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_FIRST_COVER
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_LABEL
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_MEETING
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.Advertisements
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadDrawable
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.ui.doctors.adapter.DoctorItemAdapter
import com.brabevel.youyicoo.ui.doctors.detail.DoctorDetailActivity
import com.brabevel.youyicoo.util.DateUtils
import com.brabevel.youyicoo.util.log
import com.brabevel.youyicoo.util.logTagged
import com.zhouwei.mzbanner.MZBannerView

/**
 * Each view type maps to one layout, and ITEM_TYPE_MEETING and ITEM_TYPE_VIDEO share
 * item_meeting_or_video. Any view a branch leaves untouched keeps whatever a recycled holder last
 * showed.
 */
class HomeTabAdapter : UekMultiAdapter<HomeBlockItem>(
    multiTypes = arrayListOf(
        ITEM_TYPE_CHANNEL_LIVE to R.layout.item_channel,
        ITEM_TYPE_CHANNEL_LIVE_BANNER to R.layout.item_channel_banner,
        ITEM_TYPE_MEETING to R.layout.item_meeting_or_video,
        ITEM_TYPE_VIDEO to R.layout.item_meeting_or_video,
        ITEM_TYPE_ARTICLE to R.layout.item_article,
        ITEM_TYPE_DOCTOR to R.layout.item_doctors,
        ITEM_TYPE_LABEL to R.layout.item_block_label,
        ITEM_TYPE_ADV to R.layout.item_adv,
        ITEM_TYPE_FIRST_COVER to R.layout.item_first_cover
    )
) {

    /**
     * Called with the MeetingLists behind a tapped banner page; while it is null, taps on banner
     * pages do nothing.
     */
    var bannerItemClick: ((MeetingLists) -> Unit)? = null

    /**
     * Finds the first row whose itemDataType and itemDataName both equal those of typeBlock, so
     * two blocks of the same type with different names are told apart by name.
     */
    fun findPosition(typeBlock: ItemData): Int {
        data.forEachIndexed { index, it ->
            if (it.itemDataType == typeBlock.itemDataType &&
                it.itemDataName == typeBlock.itemDataName
            ) {
                return index
            }
        }
        // Returned when no row matches, and also for an empty data list.
        return -1
    }

    /**
     * Rows are recycled, so each branch must set every view it uses or old values show through;
     * the cast in each branch assumes the data item's type matches its view type.
     */
    override fun convert(helper: BaseViewHolder, typeBlock: HomeBlockItem) {
        when (helper.itemViewType) {
            ITEM_TYPE_CHANNEL_LIVE -> { //议题 会议
                // A failed cast here throws ClassCastException, so only MeetingLists may carry
                // ITEM_TYPE_CHANNEL_LIVE.
                val meeting = typeBlock as MeetingLists
                helper.setText(R.id.channelTitle, meeting.meetingName)
                helper.setText(R.id.channelDate, DateUtils.forDate(meeting.startDate))
                log("metting: $meeting")
                // End and playback share one label. A liveStatus matching none of these constants
                // leaves channelState with the text and colour of the previous binding.
                when (meeting.liveStatus) {
                    MeetingLists.LIVE_MEETING_STATUS -> { // 即将开始
                        helper.setText(
                            R.id.channelState,
                            getString(R.string.meeting_coming)
                        )
                        helper.setTextColor(
                            R.id.channelState,
                            Color.parseColor("#FF9B9B9B")
                        )
                    }
                    MeetingLists.LIVE_LIVING_STATUS -> { // 直播中
                        helper.setText(
                            R.id.channelState,
                            getString(R.string.meeting_living_desc)
                        )
                        helper.setTextColor(
                            R.id.channelState,
                            Color.parseColor("#FFFF0000")
                        )
                    }
                    MeetingLists.LIVE_END_STATUS, MeetingLists.LIVE_PLAY_BACK_STATUS -> { // 直播结束
                        helper.setText(
                            R.id.channelState,
                            getString(R.string.meeting_end)
                        )
                        helper.setTextColor(
                            R.id.channelState,
                            Color.parseColor("#FF9B9B9B")
                        )
                    }
                }
                // The schedule icon depends only on isEndLive, not on liveStatus, so the two can
                // disagree.
                helper.setImageResource(
                    R.id.liveState,
                    if (meeting.isEndLive) R.drawable.ic_schedule_n else R.drawable.ic_schedule
                )
                val logo = helper.getView<ImageView>(R.id.channelLogo)
                logo.loadUrl(meeting.coverImage, R.drawable.ic_channel_metting_place_holder, R.drawable.ic_channel_metting_error)
            }
            ITEM_TYPE_MEETING -> { // 直播
                val meeting = typeBlock as MeetingLists
                // An empty or null cover gets the default drawable directly instead of a URL load
                // that would fall back to the error image.
                if (meeting.coverImage.isNullOrEmpty()) {
                    val logo = helper.getView<ImageView>(R.id.channelLogo)
                    logo.loadDrawable(R.drawable.ic_video_list_cover)
                } else {
                    val logo = helper.getView<ImageView>(R.id.channelLogo)
                    logo.loadUrl(meeting.coverImage, R.drawable.ic_video_list_place_holder, R.drawable.ic_video_list_cover)
                }
                helper.setText(R.id.title, meeting.meetingName)
                // For free meetings each status also sets the tag text and the live-status
                // background. BaseViewHolder.setGone(id, true) makes the tag visible. Paid
                // meetings get their tag after this block.
                when (meeting.liveStatus) { //直播状态 1:未开始 2:直播中 3:直播结束 4回看
                    MeetingLists.LIVE_MEETING_STATUS -> {
                        if (meeting.isFree) {
                            helper.setGone(R.id.tag, true)
                            helper.setText(R.id.tag, getString(R.string.meeting_advance)) // 文字
                            helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                        }
                        helper.setText(
                            R.id.desc,
                            getString(
                                R.string.meeting_start_time,
                                DateUtils.forDate(meeting.startDate).toString()
                            )
                        )
                        helper.setTextColor(
                            R.id.desc,
                            Color.parseColor("#FF9B9B9B")
                        )
                    }
                    MeetingLists.LIVE_LIVING_STATUS -> {
                        if (meeting.isFree) {
                            helper.setGone(R.id.tag, true)
                            helper.setText(R.id.tag, getString(R.string.meeting_living)) // 文字
                            helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                        }
                        helper.setText(
                            R.id.desc,
                            getString(R.string.meeting_living_desc)
                        )
                        helper.setTextColor(
                            R.id.desc,
                            Color.parseColor("#FFFF0000")
                        )
                    }
                    MeetingLists.LIVE_END_STATUS -> { // 直播结束
                        if (meeting.isFree) {
                            helper.setGone(R.id.tag, true)
                            helper.setText(
                                R.id.tag,
                                getString(R.string.meeting_end_living)
                            ) // 文字
                            helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                        }
                        helper.setText(R.id.desc, getString(R.string.meeting_end))
                        helper.setTextColor(
                            R.id.desc,
                            Color.parseColor("#FF9B9B9B")
                        )
                    }
                    MeetingLists.LIVE_PLAY_BACK_STATUS -> { // 回放
                        if (meeting.isFree) {
                            helper.setGone(R.id.tag, true)
                            helper.setText(
                                R.id.tag,
                                getString(R.string.meeting_play_back)
                            ) // 文字
                            helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                        }
                        helper.setText(
                            R.id.desc,
                            getString(
                                R.string.meeting_play_back_time,
                                DateUtils.forDate(meeting.startDate).toString()
                            )
                        )
                        helper.setTextColor(
                            R.id.desc,
                            Color.parseColor("#FF9B9B9B")
                        )
                    }
                }
                // Free meetings keep the status tag and stop here. Otherwise the tag is
                // overwritten. For example, a living meeting with isFree false and isVip true
                // shows the red living text in desc and a VIP tag.
                if (meeting.isFree) return
                if (meeting.isVip) {
                    helper.setText(R.id.tag, getString(R.string.video_vip)) //VIP
                    helper.setVisible(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                } else {
                    helper.setText(R.id.tag, getString(R.string.video_charge)) //收费
                    helper.setVisible(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                }
            }
            ITEM_TYPE_VIDEO -> { // 点播
                val video = typeBlock as VideoLists
                helper.setText(R.id.title, video.videoName)
                // desc shows the view count from hit, where the meeting card would show a time or
                // state.
                helper.setText(R.id.desc, "观看人次${video.hit}人")
                val logo = helper.getView<ImageView>(R.id.channelLogo)
                if (video.coverImage.isNullOrEmpty()) {
                    logo.loadDrawable(R.drawable.ic_video_list_cover)
                } else {
                    logo.loadUrl(video.coverImage, R.drawable.ic_video_list_place_holder, R.drawable.ic_video_list_cover)
                }
                // VIP wins over paid. A video with isVip true and isFree false shows the VIP text,
                // and only free non-VIP videos hide the tag.
                if (video.isVip) {
                    helper.setText(R.id.tag, getString(R.string.video_vip)) //VIP
                    helper.setVisible(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                } else if (!video.isFree) {
                    helper.setText(R.id.tag, getString(R.string.video_charge)) //收费
                    helper.setVisible(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                } else {
                    // Hiding is needed because a recycled holder may still show a VIP or charge
                    // tag from another row.
                    helper.setVisible(R.id.tag, false)
                }
            }
            ITEM_TYPE_ARTICLE -> { // 文章
                val article = typeBlock as ArticleLists
                helper.setText(R.id.channelTitle, article.cname)
                helper.setText(
                    R.id.channelDate, DateUtils.forDate(article.date).toString()
                )
                helper.setText(R.id.title, article.title)
                helper.setText(R.id.desc, article.introduce)
                // desc's typeface is reset to the default on every article binding.
                helper.setTypeface(R.id.desc, Typeface.DEFAULT)
                if (article.isVip) {
                    helper.setText(R.id.tag, getString(R.string.video_vip)) //VIP
                    helper.setVisible(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                } else if (!article.isFree) {
                    helper.setText(R.id.tag, getString(R.string.video_charge)) //收费
                    helper.setVisible(R.id.tag, true)
                    helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                } else {
                    // Besides hiding the tag, its text and background are cleared, so nothing
                    // stale remains if it is shown again.
                    helper.setVisible(R.id.tag, false)
                    helper.setText(R.id.tag, getString(R.string.char_nul))
                    helper.setBackgroundRes(R.id.tag, 0)
                }
            }
            ITEM_TYPE_DOCTOR -> { // 医生
                val doctors = helper.getView<RecyclerView>(R.id.doctorRecycler)
                // The safe cast checks only that extra is a List, not its element type. If extra
                // is null or not a list, the row keeps its previous contents.
                val items = typeBlock.extra as? List<Doctors>
                items ?: return
                // A new two-column grid manager and a new DoctorItemAdapter are made on every
                // binding, so rebinding replaces the nested list instead of updating it.
                val layoutManager = GridLayoutManager(mContext, 2)
                doctors.layoutManager = layoutManager
                val doctorAdapter = DoctorItemAdapter()
                doctorAdapter.setNewData(items)
                doctors.adapter = doctorAdapter
                // The tapped doctor is looked up by position in the nested adapter and passed to
                // DoctorDetailActivity.start.
                doctorAdapter.setOnItemClickListener { _, _, pos ->
                    doctorAdapter.getItem(pos)?.let {
                        mContext.let { ctx -> DoctorDetailActivity.start(ctx, it) }
                    }
                }
            }
            ITEM_TYPE_ADV -> { // 广告
                val adv = helper.getView<ImageView>(R.id.advImg)
                val ad = typeBlock as Advertisements
                // Loads the advert image with its own placeholder and error drawables. The advert
                // row binds no text or click handling here.
                adv.loadUrl(ad.advImg, R.drawable.ic_adv_place_holder, R.drawable.ic_adv_error)
            }
            ITEM_TYPE_LABEL -> { // 版块渲染
                // The section title comes from the block's own itemDataName, so label blocks need
                // no protocol cast.
                helper.setText(R.id.labelText, typeBlock.itemDataName)
                val line = helper.getView<View>(R.id.line)
                // The divider's visibility is driven by whether the label block's extra equals
                // ITEM_TYPE_CHANNEL_LIVE, which ties the label's look to the section type stored
                // there.
                line.setGone(typeBlock.extra == ITEM_TYPE_CHANNEL_LIVE)
                // The more button is registered as a child click, so taps reach the adapter's
                // child-click listener instead of the row's item click.
                helper.addOnClickListener(R.id.more)
            }
            ITEM_TYPE_FIRST_COVER -> {
                //第一张图
                if (typeBlock is MeetingLists) {
                    val meeting = typeBlock
                    helper.setText(R.id.coverTitle, meeting.meetingName)
                    val coverImg = helper.getView<ImageView>(R.id.coverImg)
                    // Unlike the meeting card, the cover loads coverImage without an empty check
                    // and relies on the placeholder and error drawables.
                    coverImg.loadUrl(meeting.coverImage, R.drawable.ic_home_first_cover_place_holder, R.drawable.ic_home_first_cover_error)
                    when (meeting.liveStatus) { //直播 状态 1:未开始 2:直播中 3:直播结束 4回看
                        MeetingLists.LIVE_MEETING_STATUS -> {
                            if (meeting.isFree) {
                                helper.setGone(R.id.tag, true)
                                helper.setText(R.id.tag, getString(R.string.meeting_advance)) // 文字
                                helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                            }
                            helper.setText(
                                R.id.coverDesc,
                                getString(
                                    R.string.meeting_start_time,
                                    DateUtils.forDate(meeting.startDate).toString()
                                )
                            )
                            helper.setTextColor(
                                R.id.coverDesc,
                                Color.parseColor("#FF9B9B9B")
                            )
                        }
                        MeetingLists.LIVE_LIVING_STATUS -> {
                            if (meeting.isFree) {
                                helper.setGone(R.id.tag, true)
                                helper.setText(R.id.tag, getString(R.string.meeting_living)) // 文字
                                helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                            }
                            helper.setText(
                                R.id.coverDesc,
                                getString(R.string.meeting_living_desc)
                            )
                            helper.setTextColor(
                                R.id.coverDesc,
                                Color.parseColor("#FFFF0000")
                            )
                        }
                        MeetingLists.LIVE_END_STATUS -> { // 直播结束
                            if (meeting.isFree) {
                                helper.setGone(R.id.tag, true)
                                helper.setText(
                                    R.id.tag,
                                    getString(R.string.meeting_end_living)
                                ) // 文字
                                helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                            }
                            helper.setText(
                                R.id.coverDesc,
                                getString(R.string.meeting_end)
                            )
                            helper.setTextColor(
                                R.id.coverDesc,
                                Color.parseColor("#FF9B9B9B")
                            )
                        }
                        MeetingLists.LIVE_PLAY_BACK_STATUS -> { // 回放
                            if (meeting.isFree) {
                                helper.setGone(R.id.tag, true)
                                helper.setText(
                                    R.id.tag,
                                    getString(R.string.meeting_play_back)
                                ) // 文字
                                helper.setBackgroundRes(R.id.tag, R.drawable.shape_live_status)
                            }
                            helper.setText(
                                R.id.coverDesc,
                                getString(
                                    R.string.meeting_play_back_time,
                                    DateUtils.forDate(meeting.startDate).toString()
                                )
                            )
                            helper.setTextColor(
                                R.id.coverDesc,
                                Color.parseColor("#FF9B9B9B")
                            )
                        }
                    }
                    // Same rule as the meeting card: free covers keep the status tag, and paid
                    // ones get VIP or charge, with VIP taking precedence.
                    if (meeting.isFree) {
                        return
                    }
                    if (meeting.isVip) {
                        helper.setText(R.id.tag, getString(R.string.video_vip)) // VIP
                        helper.setVisible(R.id.tag, true)
                        helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                    } else {
                        helper.setText(R.id.tag, getString(R.string.video_charge)) // 收费
                        helper.setVisible(R.id.tag, true)
                        helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                    }
                } else if (typeBlock is VideoLists) {
                    val video = typeBlock
                    helper.setText(R.id.coverTitle, video.videoName)
                    // The cover view-count text uses a full-width colon, unlike the video card's
                    // text.
                    helper.setText(R.id.coverDesc, "观看人次：${video.hit}人")
                    helper.setTextColor(R.id.coverDesc, Color.parseColor("#FF9B9B9B"))
                    val coverImg = helper.getView<ImageView>(R.id.coverImg)
                    coverImg.loadUrl(video.coverImage, R.drawable.ic_video_list_place_holder, R.drawable.ic_video_list_cover)
                    if (video.isVip) { // vip
                        helper.setText(R.id.tag, getString(R.string.video_vip)) //VIP
                        helper.setVisible(R.id.tag, true)
                        helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                    } else if (!video.isFree) { //收费
                        helper.setText(R.id.tag, getString(R.string.video_charge))
                        helper.setVisible(R.id.tag, true)
                        helper.setBackgroundRes(R.id.tag, R.drawable.shape_vip)
                    } else {
                        helper.setVisible(R.id.tag, false)
                    }
                }
            }
            ITEM_TYPE_CHANNEL_LIVE_BANNER -> {
                val banner = helper.getView<MZBannerView>(R.id.banner)
                // The banner pages come from the block's extra, with the same unchecked list cast
                // as the doctor grid.
                val meetings = typeBlock.extra as? List<MeetingLists>
                // With no usable list, setGone(true) is called on the banner and the binding
                // returns its Unit result.
                meetings ?: return banner.setGone(true)
                // i indexes the meetings list captured at this binding, so a click reports that
                // binding's page data.
                banner.setBannerPageClickListener { _, i ->
                    bannerItemClick?.invoke(meetings[i])
                }
                banner.setGone(false)
                banner.setIndicatorVisible(false)
                // BannerViewHolder builds each page view; setPages is followed by start to begin
                // auto-scrolling.
                banner.setPages(meetings) { BannerViewHolder() }
                banner.start()
                // The listener ties page changes to the adapter's state. It pauses the banner
                // while visible is false, restarts it only when not detached, and records the page
                // in current.
                banner.addPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        if (!visible) {
                            banner.pause()
                        } else {
                            if (!isDetach) banner.start()
                        }
                        // A page-0 selection while detached is ignored, so it cannot overwrite the
                        // saved page. For example, with current 3 after detaching, a selection of
                        // 0 is skipped. A later selection of 3 clears isDetach and keeps current
                        // at 3.
                        if (isDetach && position == 0) return
                        isDetach = false
                        current = position
                        logTagged("HomeTabAdapter", "position: $position current: $current")
                    }
                })
            }
        }

    }

    /**
     * Set false to let the banner pause on its next page change. Setting it true rebinds the
     * banner row through startBanner so convert calls start again.
     */
    var visible = true
        set(value) {
            field = value
            if (value) {
                startBanner()
            }
        }

    /**
     * Finds the first banner row and asks for it to be rebound; if there is no banner row, nothing
     * happens.
     */
    private fun startBanner() {
        data.indexOfFirst { it.itemDataType == ITEM_TYPE_CHANNEL_LIVE_BANNER }
            .takeIf { it != -1 }
            ?.let { notifyItemChanged(it) }
    }

    /**
     * Last banner page recorded by the page listener; 0 means no restore on attach.
     */
    private var current = 0
    /**
     * True from the banner's detach until a non-zero page is selected. While it is true, the page
     * listener does not restart the banner.
     */
    private var isDetach = false

    /**
     * Restores the banner's saved page when its root view comes back on screen. Only holders whose
     * itemView is an MZBannerView are affected.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val view = holder.itemView
        when (view) {
            is MZBannerView -> {
                logTagged("HomeTabAdapter", "current: $current")
                // Setting currentItem fires onPageSelected with current, which is non-zero here,
                // so that call clears isDetach.
                if (isDetach && current != 0) {
                    view.viewPager.currentItem = current
                }
            }
        }
    }

    /**
     * When the banner root leaves the window, the adapter marks the detach and pauses
     * auto-scrolling. Other row types pass through unchanged.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val view = holder.itemView
        when (view) {
            is MZBannerView -> {
                isDetach = true
                view.pause()
            }
        }
    }
}
