/*
 * Combines paged loading of ItemData results with a view bound to a search result presenter.
 */
package com.brabevel.youyicoo.ui.search.result

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.entity.ItemData

interface ISearchContentView : LoadMoreBaseView<ItemData>, BaseView<ISearchResultPresenter>
