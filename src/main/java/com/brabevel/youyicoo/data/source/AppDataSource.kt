/*
 * Declares suspend operations for app-wide data: application and system configuration, search
 * history, feedback and purchase checks. Most results come wrapped in Result, so callers handle
 * failure as well as success.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ApplicationConfig
import com.brabevel.youyicoo.data.protocol.Purchase
import com.brabevel.youyicoo.data.protocol.SystemConfig

interface AppDataSource {

    /**
     * useCache defaults to true here and in getSystemConfig.
     */
    suspend fun getApplicationConfig(useCache: Boolean = true): Result<ApplicationConfig>

    suspend fun getSystemConfig(useCache: Boolean = true): Result<SystemConfig>

    /**
     * Takes a whole list in each call, while getSearchHistories returns plain strings with no
     * Result wrapper.
     */
    suspend fun addHistory(histories: List<String>)

    suspend fun submitFeedback(problem: String, desc: String, concat: String): Result<Unit>

    suspend fun getSearchHistories(): List<String>


    suspend fun clearAllHistory()

    suspend fun checkCharge(goodsType: Int, goodsId: String): Result<Purchase>

}
