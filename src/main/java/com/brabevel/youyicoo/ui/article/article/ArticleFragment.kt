/*
 * Shows article classifications as ViewPager pages with a matching tab strip. After the view is
 * created, it installs a status strategy and starts the presenter. The presenter's
 * onGetArticleClassifies callback then builds the page adapter. The status check looks at whether
 * that adapter exists, so content counts as present only once the first classification list has
 * arrived.
 */
package com.brabevel.youyicoo.ui.article.article

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.data.protocol.ArticleClassifies
import com.brabevel.youyicoo.ui.article.adapter.ArticlePageAdapter
import com.brabevel.youyicoo.widget.UekTabLayout

class ArticleFragment : BaseFragment(), ArticleView {
    /**
     * This has to be assigned before onViewCreated, because start() is called on it there.
     */
    override lateinit var presenter: ArticlePresenterContract
    override fun getLayoutId(): Int = R.layout.fragment_article

    private var adapter: ArticlePageAdapter? = null

    override fun onGetArticleClassifies(articleClassifies: List<ArticleClassifies>) {
        // The library home page is always the first tab
        val items = articleClassifies.toMutableList().apply {
            // Inserting at index 0 moves every received classification back one page, so three
            // classifications give four pages and four tabs.
            add(0, ArticleClassifies().apply {
                setClassName("文库首页")
            })
        }
        // Each callback replaces the adapter, and the pager and tabs are rebuilt from the new
        // list.
        adapter = ArticlePageAdapter(childFragmentManager, items)
        requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter = adapter
        requireView().findViewById<UekTabLayout>(R.id.tabLayout)!!.setupWithViewPager(requireView().findViewById(R.id.viewPager)!!, items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda reports that content is present only after onGetArticleClassifies has set the
        // adapter.
        setStatusView(MultiStatusStrategy(requireView().findViewById(R.id.stateView)!!) { adapter != null })
        presenter.start()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
