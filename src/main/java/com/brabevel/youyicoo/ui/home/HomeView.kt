/*
 * View side of the home page, receiving loaded home blocks from the presenter.
 */
package com.brabevel.youyicoo.ui.home

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.data.entity.HomeBlockItem

interface HomeView : BaseView<HomePresenterContract> {
    fun onGetHomePageData(typeBlocks: List<HomeBlockItem>)
}
