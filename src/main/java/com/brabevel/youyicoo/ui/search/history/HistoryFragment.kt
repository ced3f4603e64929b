/*
 * Shows saved search keys in a list and keeps them in step with a presenter. Keys passed to search
 * are stored through the presenter, loaded histories arrive in onGetHistoryResult, and tapping a
 * row forwards its text to historyListener. The presenter must be assigned before the view is
 * created, because onViewCreated starts it.
 */
package com.brabevel.youyicoo.ui.search.history

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.ui.search.listener.SearchListener
import com.brabevel.youyicoo.ui.search.listener.Searchable
import com.brabevel.youyicoo.ui.search.adapter.HistoryItemAdapter
import com.brabevel.youyicoo.widget.UekRecyclerView

class HistoryFragment : BaseFragment(), IHistoryView, Searchable {

    private val adapter = HistoryItemAdapter()
    var historyListener: SearchListener? = null
    override lateinit var presenter: IHistoryPresenter

    override fun onGetHistoryResult(histories: List<String>) {
        adapter.setNewData(histories)

        // An empty list hides the whole container, and a non-empty one shows it again.
        requireView().findViewById<ConstraintLayout>(R.id.container)!!.setGone(histories.isEmpty())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<UekRecyclerView>(R.id.historyRecycler)!!.setAdapter(adapter)
        adapter.setOnItemClickListener { _, _, position ->
            val item: String = adapter.getItem(position) ?: return@setOnItemClickListener
            historyListener?.search(item)
        }

        presenter.start()

        requireView().findViewById<TextView>(R.id.tvClearAll)!!.setOnClickListener {
            // With nothing to clear, the presenter is not called.
            if (adapter.data.isEmpty()) {
                return@setOnClickListener
            }
            presenter.clearAll()
            adapter.notifyDataSetChanged()
            requireView().findViewById<ConstraintLayout>(R.id.container)!!.setGone(true)
        }
    }

    override fun search(key: String) {
        // Empty keys are never recorded.
        if (key.isNotEmpty()) {
            presenter.addSearchHistory(key)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_history

}
