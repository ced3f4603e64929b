/*
 * Tracks a RecyclerView's latest vertical scroll direction and posts a ScrollDirectionEvent when a
 * finger drag ends in a direction different from the last one posted. onScrolled keeps direction
 * current, and onScrollStateChanged compares the previous state with the new one, so repeated
 * drags the same way post only once.
 */
package com.brabevel.youyicoo.ui.wpb.listener

import android.support.v7.widget.RecyclerView
import com.brabevel.youyicoo.data.entity.ScrollDirectionEvent
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.util.logTagged

class WonderfulPlayListScrollListener : RecyclerView.OnScrollListener() {

    var slideState = RecyclerView.SCROLL_STATE_IDLE
    var direction = -1
    var postDirection = -1//以投递的状态

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the end of a drag counts; a fling's later settle-to-idle change is skipped because
        // slideState is then SETTLING.
        if (slideState == RecyclerView.SCROLL_STATE_DRAGGING && (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) && direction != -1 && postDirection != direction) {
            EventBusHelper.post(ScrollDirectionEvent(direction))
            postDirection = direction
            logTagged("CommentFragment", "onScrollStateChanged ->  滑动方向： $direction")
        }
        this.slideState = newState
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        direction = when {
            dy > 0 -> DIRECTION_DOWN
            dy < 0 -> DIRECTION_UP
            else -> -1
        }
    }
}
