/*
 * Supplies one ArticleContentFragment page for each article category, in the order of the given
 * list.
 */
package com.brabevel.youyicoo.ui.article.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.brabevel.youyicoo.data.protocol.ArticleClassifies
import com.brabevel.youyicoo.ui.article.content.ArticleContentFragment
import com.brabevel.youyicoo.ui.article.content.ArticleContentPresenter

class ArticlePageAdapter(fragmentManager: FragmentManager?,categories: List<ArticleClassifies>) :
        FragmentStatePagerAdapter(fragmentManager) {

    private val classifies :List<ArticleClassifies> = categories


    override fun getCount() :Int {
        return classifies.size
    }

    /**
     * Builds a fresh fragment for the category at this position and constructs an
     * ArticleContentPresenter with it; the presenter is not stored here, and only the fragment is
     * returned.
     */
    override fun getItem(position: Int): Fragment {
        val category = classifies[position]
        return with(ArticleContentFragment()) {
            ArticleContentPresenter(this, category)
            this
        }
    }

}
