/*
 * Callback that hands a search key back; SearchActivity implements it.
 */
package com.brabevel.youyicoo.ui.search.listener

interface SearchListener {
    fun search(key: String)
}
