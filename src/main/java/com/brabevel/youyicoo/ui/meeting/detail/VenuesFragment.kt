/*
 * Lists meeting venues and opens the meeting detail page for a tapped venue. The venues are handed
 * over as a sticky VenuesEvent posted when the fragment is created. The page registers at the end
 * of onViewCreated, after the adapter is attached, so the sticky event fills an adapter that is
 * already on screen. It keeps the list in a field so that a recreated view can refill itself
 * without the event.
 */
package com.brabevel.youyicoo.ui.meeting.detail

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.data.entity.VenuesEvent
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.meeting.adapter.VenuesItemAdapter
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.util.logTagged
import com.brabevel.youyicoo.widget.UekRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会场
 */
class VenuesFragment : BaseFragment() {

    companion object {
        fun createVenuesFragment(venues: List<MeetingLists>) = VenuesFragment().also {
            logTagged(TAG, "createVenuesFragment")
            EventBusHelper.postSticky(VenuesEvent(venues))
        }

        private const val TAG = "VenuesFragment"
    }

    private var venues: List<MeetingLists>? = null

    private var adapter = VenuesItemAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregisterIfRegistered(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveVenuesEvent(venues: VenuesEvent) {
        // The event is consumed once; later views of this instance refill from the venues field
        // instead.
        EventBusHelper.removeStickyEvent(venues)
        this.venues = venues.venues
        logTagged(TAG, "onReceiveVenuesEvent")
        adapter.setNewData(venues.venues)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<UekRecyclerView>(R.id.uekRecycler)!!.adapter = adapter
        // This is still null on the first view, because registration comes after it and the list
        // only arrives through the event.
        venues?.let { venueList ->
            adapter.setNewData(venueList)
        }
        logTagged(TAG, "onViewCreated")
        EventBusHelper.registerIfAbsent(this)
        adapter.setOnItemClick {
            UserContext.enterPage(context) {
                MeetingDetailActivity.startWithMeeting(this, it)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_venues
}
