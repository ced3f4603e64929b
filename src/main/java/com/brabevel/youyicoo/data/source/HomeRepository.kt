/*
 * Fetches home page data from the API and flattens it into one list of blocks; an error result is
 * returned unchanged.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.startResult
import com.brabevel.youyicoo.data.entity.HomeBlockItem
import com.brabevel.youyicoo.data.entity.Result

class HomeRepository : HomePageDataSource {
    override suspend fun getHomePagesData(): Result<List<HomeBlockItem>> {
        return when (val res = UekApi.create().getHomepages().startResult()) {
            is Result.Error -> res
            is Result.Success -> Result.Success(ArrayList<HomeBlockItem>().apply {
                // Blocks keep their order: each item's typeBlocks follow those of the item before
                // it, and an item with no blocks adds nothing.
                res.data.homepageItems.forEach {
                    addAll(it.typeBlocks)
                }
            }.toList())
        }
    }
}
