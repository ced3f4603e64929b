/*
 * Opens the article detail screen for one article id. start() puts the id in the intent, onCreate
 * reads it, reuses the ArticleDetailFragment already in the container or adds a new one, then
 * binds an ArticleDetailPresenter to that fragment and id. onDestroy detaches that presenter.
 */
package com.brabevel.youyicoo.ui.article.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.github.seldedor.data.R
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ext.withShadowAppBarLayout
import com.brabevel.youyicoo.widget.UekShadowAppBarLayout

/**
 * @Description 网页详情界面
 */
class ArticleDetailActivity : BaseActivity() {

    /**
     * Set in onCreate and read in onDestroy.
     */
    private lateinit var articlePresenter: IArticleDetailPresenter

    companion object {
        fun start(context: Context, classId : String) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            // This key must match the one onCreate reads.
            intent.putExtra("extra_article_id", classId)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the activity was started without this extra.
        val articleId = intent.getStringExtra("extra_article_id")!!
        // After the activity is recreated, the restored fragment is reused, so a second one is not
        // added.
        val articleDetailFragment = findFragmentById(R.id.container) as? ArticleDetailFragment
                ?: ArticleDetailFragment::class.java.newInstance().apply {
                    replaceFragmentInActivity(this, R.id.container)
                }
        // A new presenter is made on each onCreate, even when the fragment is reused.
        articlePresenter = ArticleDetailPresenter(articleDetailFragment, articleId)
    }

    override fun onDestroy() {
        super.onDestroy()
        articlePresenter.onDetach()
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        // Throws if the layout has no appBarLayout view.
        statusBar.withShadowAppBarLayout(findViewById<UekShadowAppBarLayout>(com.brabevel.youyicoo.R.id.appBarLayout)!!)
    }

    override fun getLayoutId() = com.brabevel.youyicoo.R.layout.activity_article_detail

}
