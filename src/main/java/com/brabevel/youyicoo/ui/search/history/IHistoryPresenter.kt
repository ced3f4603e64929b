/*
 * Presenter contract for the history list, which can record a key or clear every entry.
 */
package com.brabevel.youyicoo.ui.search.history

import com.brabevel.youyicoo.base.PageLifecycle

interface IHistoryPresenter : PageLifecycle {

    fun addSearchHistory(key: String)

    fun clearAll()

}
