package com.brabevel.youyicoo.module.updateplugin

import com.google.gson.reflect.TypeToken
import com.brabevel.youyicoo.data.protocol.AppInfo
import com.brabevel.youyicoo.ext.getGlobalGson
import c.a.a.a.e.m
import c.a.a.a.h.b_2
import org.lzh.framework.updatepluginlib.util.ActivityManager

/**
 * 自定义json数据解析类
 */
class AppInfoUpdateParser : m() {

    /**
     * Read once when the parser is built; getApkVersion can throw if the package info is missing.
     */
    private val localVersionName: String

    init {
        localVersionName = AppUpdateChecker.getApkVersion(ActivityManager.get().applicationContext)
    }

    override fun parse(jsonString: String?): b_2 {

        if (jsonString != null) {
            val info = try {
                getGlobalGson()
                    .fromJson<AppInfo>(jsonString,
                        object : TypeToken<AppInfo>() {}.type)
            } catch (e: Exception) {
                null
            }

            if (info != null) {
                val update = b_2()
                update.d(info.newVersion)

                // The flag passed to a() compares against minVersion, not newVersion: it is true
                // only when the installed version is below minVersion.
                val currentVersion = info.minVersion
                update.a(AppUpdateChecker.compareVersion(localVersionName, currentVersion) < 0)
                update.b(info.updateDescription)
                update.c(info.appUrl)

                return update
            }

        }
        // Null, malformed or empty JSON falls back to the installed version name with a(false).
        val update = b_2()
        update.d(localVersionName)
        update.a(false)

        return update
    }
}
