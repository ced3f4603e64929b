package com.brabevel.youyicoo.module.updateplugin

import com.google.gson.reflect.TypeToken
import com.brabevel.youyicoo.data.db.dao.KVDao
import com.brabevel.youyicoo.data.protocol.SystemConfig
import com.brabevel.youyicoo.ext.getGlobalGson
import com.brabevel.youyicoo.ext.toJson
import c.a.a.a.e.c_2
import c.a.a.a.h.a_2

/**
 * @File：AppCheckWorker.kt
 * Desc：检查更新
 */
class AppCheckWorker : c_2() {
    override fun check(entity: a_2): String? {
        // The stored value is the whole system config as JSON.
        val value = KVDao.queryValue("key_system_config")
        if (value != null) {
            // Unparseable config or a missing appInfo makes check return null.
            val config = try {
                getGlobalGson().fromJson<SystemConfig>(value,
                    object : TypeToken<SystemConfig>() {}.type)
            } catch (e: Exception) {
                null
            }
            val appInfo = config?.appInfo
            if (appInfo != null) {
                // This JSON is the AppInfo form that AppInfoUpdateParser.parse reads back.
                return appInfo.toJson()
            }
        }
        return null
    }
}
