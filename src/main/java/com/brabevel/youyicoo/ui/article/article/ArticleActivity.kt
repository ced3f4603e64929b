/*
 * Hosts an ArticleFragment in the container and ties it to an ArticlePresenter that lives until
 * onDestroy, when it is detached.
 */
package com.brabevel.youyicoo.ui.article.article

import android.os.Bundle
import com.github.seldedor.data.R
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.base.BaseActivity

class ArticleActivity : BaseActivity() {
    override fun getLayoutId(): Int = com.brabevel.youyicoo.R.layout.activity_bar_container

    private lateinit var articlePresenter: ArticlePresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findFragmentById(R.id.container) as? ArticleFragment ?: ArticleFragment::class.java.newInstance().also { replaceFragmentInActivity(it, R.id.container) }).also {
            // The fragment already in the container is reused when one is found, for example after
            // the activity is recreated, so a second one is not added, but a new presenter is
            // built on every onCreate.
            articlePresenter = ArticlePresenter(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This relies on onCreate having assigned the lateinit presenter.
        articlePresenter.onDetach()
    }
}
