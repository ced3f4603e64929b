/*
 * Shows a doctor's articles as a paged list on top of SimpleLoadMoreFragment. Each page request
 * goes through loadNextPage to the presenter's getDoctorArticles. onViewCreated wires the status
 * view, recycler and empty view, and then starts the presenter. Tapping an article opens its
 * detail screen by id.
 */
package com.brabevel.youyicoo.ui.doctors.article

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.ui.article.adapter.ArticleItemAdapter
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import kotlinx.android.synthetic.main.fragment_doctor_content.*

class DoctorArticleFragment : SimpleLoadMoreFragment<ArticleLists>(),IDoctorArticleView{

    // This must be assigned before onViewCreated runs, because presenter.start() there reads this
    // lateinit property and throws if it is unset.
    override lateinit var presenter: IDoctorArticlePresenter

    override var adapter: ArticleItemAdapter = ArticleItemAdapter()

    override lateinit var uekStatusView: UekStatusView

    override lateinit var recyclerView: UekRecyclerView

    override lateinit var emptyLoadView: SingleEmptyView

    override fun getLayoutId(): Int = R.layout.fragment_doctor_content

    override var appendNewData: Boolean = false

    override fun loadNextPage(nextPage: Int) {
        presenter.getDoctorArticles(nextPage)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All setup, including the super call, sits inside this block, so nothing is initialized
        // when context is null.
        context?.run {
            emptyLoadView = SingleEmptyView(this)
            uekStatusView = stateView
            recyclerView = recycler
            // The three lateinit views are assigned first so they are initialized by the time the
            // base class's onViewCreated runs.
            super.onViewCreated(view, savedInstanceState)
            presenter.start()
            // The lambda's own adapter parameter is unused. The item is read from this fragment's
            // adapter, and a null context or item is ignored.
            adapter.setOnItemClickListener { adapter, _, position ->
                context?.let { ctx ->
                    this@DoctorArticleFragment.adapter.getItem(position)?.let {
                        ArticleDetailActivity.start(ctx, it.id)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
