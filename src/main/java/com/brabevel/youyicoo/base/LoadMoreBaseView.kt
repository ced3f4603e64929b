/*
 * Callback receiving one page of loaded items with its pagination.
 */
package com.brabevel.youyicoo.base

import com.brabevel.youyicoo.data.protocol.Pagination

interface LoadMoreBaseView<in D> {
    fun onGetDataResult(pagination: Pagination?, dataList: List<D>?)
}
