/*
 * Receives a search key; both hosts broadcast keys to lists of these.
 */
package com.brabevel.youyicoo.ui.search.listener

interface Searchable {
    fun search(key: String)
}
