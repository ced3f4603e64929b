/*
 * Keeps recent search keys in memory, saves them through AppDataSource inside launchIO, and hands
 * the list back to the view with withUI; start loads the stored list first.
 */
package com.brabevel.youyicoo.ui.search.history

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchIO
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.source.AppDataSource
import com.brabevel.youyicoo.data.source.CommonRepository

class HistoryPresenter( private val historyView:IHistoryView):
    IHistoryPresenter,DisposableView{
    private val dataSource: AppDataSource = CommonRepository()
    var histories:MutableList<String> = mutableListOf()
    init {
        // The view gets this presenter as soon as the presenter is built.
        historyView.presenter = this
    }
    override fun addSearchHistory(key: String) {
        launchIO{
            // move the key to the front and keep at most 10 entries
            if (histories.contains(key)) histories.remove(key)
            histories.add(0,key)
            // With 11 entries after the insert, only indexes 0 to 9 are kept.
            if (histories.size>10) histories = histories.subList(0,10)
            // The whole list is passed, not just the new key.
            dataSource.addHistory(histories)
            historyView.withUI {
                onGetHistoryResult(histories)
            }
        }
    }

    override fun clearAll() {
        launchIO {
            // Unlike the other actions, this does not send the emptied list to the view.
            histories.clear()
            dataSource.clearAllHistory()
        }
    }

    override fun onDetach() {
        dispose()
    }

    override fun start() {
        launchIO{
            histories = dataSource.getSearchHistories().toMutableList()
            historyView.withUI {
                onGetHistoryResult(histories)
            }
        }
    }

}
