package com.brabevel.youyicoo.ui.search.history

import com.brabevel.youyicoo.base.PageLifecycle

interface HistoryPresenter2 : PageLifecycle {

    /**
     * HistoryFragment calls this only with non-empty keys.
     */
    fun addSearchHistory(key: String)

    fun clearAll()

}
