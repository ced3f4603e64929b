/*
 * Callback asking a page to reload; UserRecordFragment relays it to its child lists.
 */
package com.brabevel.youyicoo.ui.mine.refresh

interface RefreshListener {
    fun notifyRefresh()
}
