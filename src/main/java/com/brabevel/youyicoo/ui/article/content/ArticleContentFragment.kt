/*
 * Shows a filterable, paged list of articles. Three filter labels each open a wheel dialog; the
 * chosen value is stored on the presenter and the label shows its name. Paging requests go to the
 * presenter by page number. Views are wired in onViewCreated before the base setup runs, then the
 * presenter starts. The presenter is detached when the view is destroyed.
 */
package com.brabevel.youyicoo.ui.article.content

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.SimpleLoadMoreFragment
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.ext.setTextNotNull
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.article.adapter.ArticleItemAdapter
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.SingleEmptyView
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView
import com.brabevel.youyicoo.widget.WheelViewDialog
import kotlinx.android.synthetic.main.fragment_article_content.*

class ArticleContentFragment : SimpleLoadMoreFragment<ArticleLists>(), ArticleContentView,
		View.OnClickListener {
	override lateinit var presenter: ArticleContentPresenterContract
	// These lateinit views are assigned in onViewCreated before super.onViewCreated runs; reading
	// them earlier throws UninitializedPropertyAccessException.
	override lateinit var uekStatusView: UekStatusView
	override lateinit var emptyLoadView: QuickAdapterListener
	override lateinit var recyclerView: UekRecyclerView
	override var appendNewData: Boolean = false
	override val adapter = ArticleItemAdapter()

	private fun setListener() {
		tvSection.setOnClickListener(this)
		tvCost.setOnClickListener(this)
		tvDate.setOnClickListener(this)
	}

	// Receives the page number to fetch and passes it to the presenter unchanged.
	override fun loadNextPage(nextPage: Int) {
		presenter.loadMoreArticleList(nextPage)
	}

	override fun onClick(v: View) {
		when (v) {
			tvSection -> {
				val title = getString(R.string.class_department)
				WheelViewDialog.createWheelViewDialog(
						fragmentManager, title, presenter.sectionLists) { classifies ->
					isLoadMore = false
					presenter.selectSection = classifies
					tvSection.setTextNotNull(classifies?.name)
				}
			}
			tvCost -> {
				val title = getString(R.string.class_cost)
				WheelViewDialog.createWheelViewDialog(fragmentManager, title, presenter.costList) { classifies ->
					isLoadMore = false
					presenter.selectCost = classifies
					tvCost.setTextNotNull(classifies?.name)
				}
			}
			tvDate -> {
				val title = getString(R.string.class_date)
				WheelViewDialog.createWheelViewDialog(fragmentManager, title, presenter.dateList) { classifies ->
					isLoadMore = false
					presenter.selectDate = classifies
					tvDate.setTextNotNull(classifies?.name)
				}
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Paired with presenter.start() in onViewCreated, so the presenter is detached together
		// with the view.
		presenter.onDetach()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// All setup runs only when a context is present; without one, super.onViewCreated,
		// presenter.start and the click listeners are skipped.
		context?.let { ctx ->
			uekStatusView = stateView
			recyclerView = uekRecycler
			recyclerView.isNestedScrollingEnabled = true
			emptyLoadView = SingleEmptyView(ctx)
			adapter.setOnItemClick { article ->
				UserContext.enterPage(context) {
					ArticleDetailActivity.start(this, article.id)
				}
			}
			// Order matters: views are assigned first, then base setup, then the presenter starts,
			// and the filter listeners are attached last.
			super.onViewCreated(view, savedInstanceState)
			presenter.start()
			setListener()
		}
	}

	override fun getLayoutId(): Int = R.layout.fragment_article_content
}
