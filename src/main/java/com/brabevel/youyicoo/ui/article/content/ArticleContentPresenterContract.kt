/*
 * Presenter contract for the article list: for each of three filters it holds the picker options
 * and the current choice, and it loads a page of articles, page 1 by default.
 */
package com.brabevel.youyicoo.ui.article.content

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.ValueClassifies

interface ArticleContentPresenterContract : PageLifecycle {
	var selectSection: IClassifies?					//科室
	var sectionLists: List<ValueClassifies>

	var selectCost: IClassifies?					//费用
	var costList: List<ValueClassifies>

	var selectDate: IClassifies?					//日期
	var dateList: List<ValueClassifies>

	fun loadMoreArticleList(curPage: Int = 1)
}
