/*
 * Serves app and system configuration, feedback submission, purchase creation and search history,
 * using a key-value table through KVDao and remote calls through UekApi. The config readers can
 * return a JSON copy cached in that table. On a miss, a parse failure or a null result, they fetch
 * remotely and, on success, write the result back under the same key. Search history lives as one
 * JSON list under a single key.
 */
package com.brabevel.youyicoo.data.source

import com.google.gson.reflect.TypeToken
import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.use
import com.brabevel.youyicoo.app.common.deviceId
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.db.table.KeyValue
import com.brabevel.youyicoo.data.db.dao.KVDao
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ApplicationConfig
import com.brabevel.youyicoo.data.protocol.Purchase
import com.brabevel.youyicoo.data.protocol.SystemConfig
import com.brabevel.youyicoo.ext.decodeBase64
import com.brabevel.youyicoo.ext.encode
import com.brabevel.youyicoo.ext.globalGson
import com.brabevel.youyicoo.ext.parseJsonList
import com.brabevel.youyicoo.ext.toJson
import com.brabevel.youyicoo.ext.toMD5

class CommonRepository : CommonDataSource {

    companion object {
        const val KEY_SYSTEM_CONFIG = "key_system_config"
        const val KEY_APPLICATION_CONFIG = "key_application_config"

        const val KEY_SEARCH_HISTORY = "key_search_history"
    }


    /**
     * With useCache, any exception while parsing the cached JSON is swallowed, so corrupt cache
     * data silently falls through to the network request.
     */
    override suspend fun getApplicationConfig(useCache: Boolean): Result<ApplicationConfig> {
        if (useCache) {
            val kv = KVDao.queryValue(KEY_APPLICATION_CONFIG)
            if (kv != null) {
                try {
                    val appConfig =
                        globalGson.fromJson<ApplicationConfig>(
                            kv,
                            object : TypeToken<ApplicationConfig>() {}.type
                        )
                    if (appConfig != null) {
                        return Result.Success(appConfig)
                    }
                } catch (e: Exception) {

                }
            }
        }
        // The four text fields are Base64-decoded before the object is cached, so the cached JSON
        // holds decoded text and the cache path above returns it without decoding again.
        return UekApi.create().getApplicationConfig().use().also { result ->
            if (result is Result.Success) {
                //对返回的字段进行Base64解码
                result.data.aboutUs = result.data.aboutUs.decodeBase64()
                result.data.contactUs = result.data.contactUs.decodeBase64()
                result.data.privateProtocol = result.data.privateProtocol.decodeBase64()
                result.data.useProtocol = result.data.useProtocol.decodeBase64()
                KVDao.updateOrAdd(KeyValue(KEY_APPLICATION_CONFIG, result.data.toJson()))
            }
        }
    }

    override suspend fun getSystemConfig(useCache: Boolean): Result<SystemConfig> {
        if (useCache) {
            val kv = KVDao.queryValue(KEY_SYSTEM_CONFIG)
            if (kv != null) {
                try {
                    val sysCon =
                        globalGson.fromJson<SystemConfig>(kv, object : TypeToken<SystemConfig>() {}.type)
                    if (sysCon != null) {
                        return Result.Success(sysCon)
                    }
                } catch (e: Exception) {

                }
            }
        }
        // Unlike the application config, this result is cached exactly as returned, with no field
        // decoding.
        return UekApi.create().getSystemConfig().use().also { result ->
            if (result is Result.Success) {
                KVDao.updateOrAdd(KeyValue(KEY_SYSTEM_CONFIG, result.data.toJson()))
            }
        }
    }

    override suspend fun submitFeedback(
        problem: String,
        desc: String,
        concat: String
    ): Result<Unit> {
        // Expiry is Unix time in seconds as text, e.g. 1700000000123 ms becomes "1700000000".
        val expire = (System.currentTimeMillis() / 1000).toString()
        // The hash covers the encoded form of the three fields, while the request below sends the
        // raw values alongside the signature.
        val temp = "title=${problem.encode()}&details=${desc.encode()}&contact=${concat.encode()}".toMD5()
        // A user who still needs login has no token, so deviceId takes its place; either way the
        // order is hash, identity, then expire.
        val sign =  if(isUserNeedLogin()){
            (temp + deviceId + expire).toMD5()
        }else{
            (temp+ userToken + expire).toMD5()
        }
        return UekApi.create().submitSuggestion(sign,expire,problem,desc,concat).use()
    }

    //===================充值接口=======================
    override suspend fun checkCharge(goodsType: Int, goodsId: String): Result<Purchase> {
        // Purchases are neither cached nor stored locally; the network result is returned as is.
        return UekApi.create()
            .createPurchase(goodsType, goodsId).use()

    }

    override suspend fun getSearchHistories(): List<String> {
        // A missing key and malformed JSON both give an empty list, so callers never see a failure
        // here.
        val histories = KVDao.queryValue(KEY_SEARCH_HISTORY)
        if (histories == null) {
           return listOf()
        }
        try {
            return parseJsonList<String>(histories)
        }catch (e:Exception){
            return listOf()
        }
    }

    override suspend fun addHistory(histories: List<String>) {
        // The whole list passed in is serialized under the single history key, so callers must
        // pass the complete history they want kept.
        KVDao.updateOrAdd(KeyValue(KEY_SEARCH_HISTORY,histories.toJson()))
    }

    override suspend fun clearAllHistory() {
        KVDao.delete(KEY_SEARCH_HISTORY)
    }
}
