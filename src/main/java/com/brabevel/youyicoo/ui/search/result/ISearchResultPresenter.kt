/*
 * Declares a page-lifecycle presenter that searches one item type, starting at page 1 by default.
 */
package com.brabevel.youyicoo.ui.search.result

import com.brabevel.youyicoo.base.PageLifecycle

interface ISearchResultPresenter : PageLifecycle {
    val type:Int
    fun getSearchData(searchKey: String,curPage : Int = 1)
}
