/*
 * Declares one suspend call for home page blocks, and its Result may itself be null.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.HomeBlockItem
import com.brabevel.youyicoo.data.entity.Result

interface HomePageDataSource {

    suspend fun getHomePagesData(): Result<List<HomeBlockItem>>?
}
