/*
 * Drives a filterable, paged article list for ArticleContentView. start shows loading, then
 * requests the first article page and the filter options in parallel coroutines launched in
 * viewScope. The filter options fill sectionLists, costList and dateList on the UI thread.
 * Assigning any of the three selections reloads page 1. loadMoreArticleList reads the current
 * selections from the presenter's fields when it is called, and results or errors reach the view
 * through withUI.
 */
package com.brabevel.youyicoo.ui.article.content

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getArticleDataSource
import com.brabevel.youyicoo.data.protocol.ArticleClassifies
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The id of classifies is the fixed category sent with every list request, whatever filters are
 * selected.
 */
class ArticleContentPresenter(
    private val articleView: ArticleContentView,
    private var classifies: ArticleClassifies
) : ArticleContentPresenterContract, DisposableView {
    /**
     * These option lists stay empty until getArticleFilterClassifies succeeds.
     */
    override var sectionLists: List<ValueClassifies> = emptyList()
    override var costList: List<ValueClassifies> = emptyList()
    override var dateList: List<ValueClassifies> = emptyList()

    /**
     * Each selection setter must write the field before reloading, because loadMoreArticleList
     * reads the fields rather than the arguments passed along.
     */
    override var selectCost: IClassifies? = null
        set(value) {
            field = value
            logTagged("ArticleContentPresenter", " selectCost -> $value  ")
            getArticlesByFilter(selectSection, value, selectDate)
        }

    override var selectDate: IClassifies? = null
        set(value) {
            field = value
            logTagged("ArticleContentPresenter", " selectDate -> $value ")
            getArticlesByFilter(selectSection, selectCost, value)
        }

    override var selectSection: IClassifies? = null
        set(value) {
            field = value
            logTagged("ArticleContentPresenter", " selectSection -> $value ")
            getArticlesByFilter(value, selectCost, selectDate)
        }

    init {
        articleView.presenter = this
        sectionLists = emptyList()
        costList = emptyList()
        dateList = emptyList()
    }

    override fun start() {
        // Loading is shown only for an active view, but the requests below are made either way.
        if (articleView.isActive) {
            articleView.showLoading()
        }
        loadMoreArticleList()
        getArticleFilterClassifies()
    }

    private fun getArticleFilterClassifies() {
        // Without a network the filter options are not fetched at all and the lists keep their
        // current values.
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            val text: String = getString(R.string.network_exception)
            if (articleView.isActive) {
                articleView.showToast(text)
            }
            return
        }
        viewScope.launch {
            withContext(Dispatchers.IO) {
                getArticleDataSource().getArticleFilterClassifies().let { result ->
                    if (result is Result.Success) {
                        result.data.let { data ->
                            articleView.withUI {
                                // Section entries are rebuilt as ValueClassifies with their id
                                // converted by toInt. Cost and date entries are stored as
                                // returned.
                                this@ArticleContentPresenter.sectionLists = data.first.map { classifies->
                                    ValueClassifies(classifies.className,classifies.id.toInt())
                                }
                                this@ArticleContentPresenter.costList = data.second
                                this@ArticleContentPresenter.dateList = data.third
                            }
                        }
                    }
                    // An error only produces a toast and leaves the option lists unchanged.
                    if (result is Result.Error) {
                        val exception: String = result.exception
                        articleView.withUI {
                            showToast(exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * A selection that is not a ValueClassifies is sent as null by the as? casts. On success,
     * data.first and data.second go to onGetDataResult before the loading view is hidden.
     */
    override fun loadMoreArticleList(curPage: Int) {
        viewScope.launch {
            withContext(Dispatchers.IO) {
                getArticleDataSource().getArticleList(
                    classifies.id,
                    this@ArticleContentPresenter.selectSection as? ValueClassifies,
                    this@ArticleContentPresenter.selectCost as? ValueClassifies,
                    this@ArticleContentPresenter.selectDate as? ValueClassifies,
                    curPage = curPage
                ).let { result ->
                    if (result is Result.Success) {
                        result.data.let { data ->
                            articleView.withUI {
                                onGetDataResult(data.first, data.second)
                                hideLoading()
                            }
                        }
                    }
                    if (result is Result.Error) {
                        val exception: String = result.exception
                        articleView.withUI {
                            showError(exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * The three parameters are used only to rebuild the retry. For example, with section S and
     * date D selected, setting selectCost to C calls this with (S, C, D), and the request then
     * reads the same S, C and D from the fields.
     */
    private fun getArticlesByFilter(
        departmentClassifies: IClassifies?,
        costClassifies: IClassifies?,
        dateClassifies: IClassifies?
    ) {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            if (articleView.isActive) {
                // The retry lambda calls this method again with the captured selections, so the
                // network is checked again on each attempt.
                articleView.showNetError {
                    getArticlesByFilter(
                        departmentClassifies,
                        costClassifies,
                        dateClassifies
                    )
                }
            }
            return
        }
        if (articleView.isActive) {
            articleView.showLoading()
        }
        // A filter change always restarts paging at page 1.
        loadMoreArticleList(1)
    }

    override fun onDetach() {
        // dispose comes from DisposableView, the same interface that supplies the viewScope used
        // by both launches.
        dispose()
    }
}
