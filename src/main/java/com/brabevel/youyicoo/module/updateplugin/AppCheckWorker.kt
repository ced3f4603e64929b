/*
 * Answers the update check from locally stored data rather than a request: it reads the cached
 * system config from KVDao, parses it with Gson, and returns its appInfo serialized back to JSON
 * for AppInfoUpdateParser.
 */
package com.brabevel.youyicoo.module.updateplugin

import com.google.gson.reflect.TypeToken
import com.brabevel.youyicoo.data.db.dao.KVDao
import com.brabevel.youyicoo.data.protocol.SystemConfig
import com.brabevel.youyicoo.ext.getGlobalGson
import com.brabevel.youyicoo.ext.toJson
import org.lzh.framework.updatepluginlib.base.CheckWorker
import org.lzh.framework.updatepluginlib.model.CheckEntity

/**
 * @File：AppCheckWorker.kt
 * Desc：检查更新
 */
class AppCheckWorker : CheckWorker() {
    override fun check(entity: CheckEntity): String? {
        val value = KVDao.queryValue("key_system_config")
        if (value != null) {
            val config = try {
                getGlobalGson().fromJson<SystemConfig>(value,
                    object : TypeToken<SystemConfig>() {}.type)
            } catch (e: Exception) {
                // Malformed stored JSON counts as no config, so check returns null.
                null
            }
            val appInfo = config?.appInfo
            if (appInfo != null) {
                return appInfo.toJson()
            }
        }
        return null
    }
}
