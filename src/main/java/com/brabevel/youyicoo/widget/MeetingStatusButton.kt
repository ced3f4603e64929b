/*
 * A bold white text badge that shows a meeting's live state together with a purchase action chosen
 * from its purchase flags. Setting meeting or calling updatePurchaseStatus re-renders the text.
 * For an upcoming meeting (liveStatus 1), the text comes from CountDownUtil tick and finish
 * callbacks. CountDownUtil.onDestroy is called when the view leaves the window.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.github.seldedor.view.color
import com.github.seldedor.view.isGone
import com.github.seldedor.view.sp
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.Purchase
import com.brabevel.youyicoo.util.CountDownUtil
import com.brabevel.youyicoo.util.DateUtils
import com.brabevel.youyicoo.util.padTwoDigits

class MeetingStatusButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Every assignment re-renders the badge, and null hides it.
     */
    var meeting: MeetingLists? = null
        set(value) {
            field = value
            updateMeetingStatusText()
        }

    init {
        setBackgroundResource(R.drawable.shape_meeting_status_bg)
        setTextColor(color(context, R.color.color_white))
        setTextSize(sp(context, R.dimen.sp_12))
        setTypeface(Typeface.DEFAULT_BOLD)
    }

    // Countdown tick: days, hours, minutes, seconds until the meeting starts
    private fun onTimeProcess(): (Int?, Int?, Int?, Int?) -> Unit = { d, h, m, s ->
        meeting?.let {
            // With one or more whole days left, the start and end dates are shown instead of a
            // clock. For example, d = 2 shows the date range, while d = 0, h = 3 shows hours,
            // minutes and seconds. The d, h, m and s arguments must be non-null here.
            text = (if (d!! >= 1) {
                "${DateUtils.forDate(it.startDate)}至${DateUtils.forDate(it.endDate)}"
            } else {
                "倒计时：${padTwoDigits(h!!)} 时 ${padTwoDigits(m!!)} 分 ${padTwoDigits(s!!)}秒"
            }) + when {
                // Free is checked before VIP, so a purchase flagged as both shows the free action
                // label.
                it.purchase.isFree -> " | 进入直播"
                it.purchase.isVip -> " | VIP观看"
                else -> " | 购买观看"
            }
        }
    }

    private fun onFinish(): () -> Unit = {
        meeting?.let {
            text = when {
                it.purchase.isFree -> "正在直播中... | 进入直播"
                it.purchase.isVip -> "正在直播中... | VIP观看"
                else -> "正在直播中... | 购买观看"
            }
            // Marks the meeting live so a later re-render takes the liveStatus 2 branch instead of
            // starting the countdown again.
            it.liveStatus = 2
        }
    }

    private fun updateMeetingStatusText() {
        if (meeting != null) {
            isGone = false
            // Status values outside 1 to 4 leave the previous text unchanged while still making
            // the view visible.
            when (meeting!!.liveStatus) {
                1 -> CountDownUtil.start(meeting!!.startDate, onTimeProcess(), onFinish())
                2 -> text = when {
                    meeting!!.purchase.isFree -> "正在直播中... | 进入直播"
                    meeting!!.purchase.isVip -> "正在直播中... | VIP观看"
                    else -> "正在直播中... | 购买观看"
                }
                3, 4 -> text = when {
                    meeting!!.purchase.isFree -> "直播已结束 | 观看回放"
                    meeting!!.purchase.isVip -> "直播已结束 | VIP观看"
                    else -> "直播已结束 | 购买观看"
                }
            }
        } else {
            isGone = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once detached, the countdown is started again only when meeting is reassigned or
        // updatePurchaseStatus runs.
        CountDownUtil.onDestroy()
    }

    fun updatePurchaseStatus(purchase: Purchase) {
        // With no meeting, the purchase is dropped and the re-render hides the view.
        meeting?.purchase = purchase
        updateMeetingStatusText()
    }

}
