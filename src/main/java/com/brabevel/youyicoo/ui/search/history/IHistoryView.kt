/*
 * View side of the history screen, which receives the loaded search keys to display.
 */
package com.brabevel.youyicoo.ui.search.history

import com.brabevel.youyicoo.base.BaseView

interface IHistoryView : BaseView<IHistoryPresenter> {

    fun onGetHistoryResult(histories: List<String>)

}
