/*
 * Loads the list of article classifies and delivers it to an ArticleView. Construction registers
 * this presenter on the view; start shows loading, then launches a coroutine in the view scope
 * that fetches from articleDataSource on the IO dispatcher and switches to Main to hand the view
 * either the data or the error. onDetach disposes that scope.
 */
package com.brabevel.youyicoo.ui.article.article

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.data.articleDataSource
import com.brabevel.youyicoo.data.entity.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArticlePresenter(private val articleView: ArticleView) : ArticlePresenterContract,
    DisposableView {

    init {
        // Set at construction, so the view holds its presenter before start is ever called.
        articleView.presenter = this
    }

    override fun onDetach() {
        getViewScope().dispose()
    }

    override fun start() {
        articleView?.apply {
            if (isActive) showLoading()
        }
        getViewScope().launch {
            // Load and resolve on the background dispatcher, deliver to the view on the main one
            withContext(Dispatchers.IO) {
                val result = articleDataSource.getArticleClassifies()
                if (result is Result.Success) {
                    val data = result.data
                    withContext(Dispatchers.Main) {
                        articleView?.apply {
                            if (isActive) {
                                onGetArticleClassifies(data)
                                hideLoading()
                            }
                        }
                    }
                }
                // Only the success path hides loading; an error calls showError alone.
                if (result is Result.Error) {
                    val error = result.exception
                    withContext(Dispatchers.Main) {
                        articleView?.apply {
                            if (isActive) showError(error)
                        }
                    }
                }
                result
            }
        }
    }
}
