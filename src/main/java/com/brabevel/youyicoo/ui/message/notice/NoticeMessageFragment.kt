/*
 * Shows notice messages in a paged list with a status view, and opens a detail screen when an item
 * is tapped. Once the view exists, the fragment binds its status and recycler views, sets the
 * empty view and click handler, passes setup to the base class, and then starts the presenter.
 * Requests for later pages go through loadNextPage to the presenter's getNoticeMessage.
 */
package com.brabevel.youyicoo.ui.message.notice

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.protocol.BaseMessage
import com.brabevel.youyicoo.ui.message.adapter.MessageNoticeItemAdapter
import com.brabevel.youyicoo.ui.message.notice.detail.NoticeMessageDetailActivity
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView

class NoticeMessageFragment : SimpleLoadMoreFragment<BaseMessage>(), INoticeMessageView {
    /**
     * NoticeMessagePresenter's constructor assigns this, so it must be built before onViewCreated
     * runs, because that method calls presenter.start().
     */
    override lateinit var presenter: INoticeMessagePresenter

    override var appendNewData: Boolean = false

    override val adapter: MessageNoticeItemAdapter =
        MessageNoticeItemAdapter()
    override fun loadNextPage(nextPage: Int) {
        presenter.getNoticeMessage(nextPage)
    }

    override lateinit var emptyLoadView: QuickAdapterListener
    override lateinit var recyclerView: UekRecyclerView
    override lateinit var uekStatusView: UekStatusView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup runs only when a context exists; otherwise no views are bound and the presenter
        // never starts.
        context?.run {
            // Both ids must exist in recycler_status_container, because the !! throws if either is
            // missing.
            uekStatusView = requireView().findViewById(R.id.stateView)!!
            recyclerView = requireView().findViewById(R.id.uekRecycler)!!
            emptyLoadView = SingleEmptyView(this)
            adapter.setOnItemClick {
                // it is the tapped message, which is handed to the detail screen with this
                // context.
                NoticeMessageDetailActivity.start(this, it)
            }
            // The overridden views and empty view are assigned above, ahead of this call and ahead
            // of presenter.start().
            super.onViewCreated(view, savedInstanceState)
            presenter.start()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.recycler_status_container
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
