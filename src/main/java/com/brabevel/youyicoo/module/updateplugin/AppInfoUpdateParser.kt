package com.brabevel.youyicoo.module.updateplugin

import com.google.gson.reflect.TypeToken
import com.brabevel.youyicoo.data.protocol.AppInfo
import com.brabevel.youyicoo.ext.getGlobalGson
import org.lzh.framework.updatepluginlib.base.UpdateParser
import org.lzh.framework.updatepluginlib.model.Update
import org.lzh.framework.updatepluginlib.util.ActivityManager

/**
 * 自定义json数据解析类
 */
class AppInfoUpdateParser : UpdateParser() {

    /**
     * Read once when the parser is built; getApkVersion can throw if the package info is missing.
     */
    private val localVersionName: String

    init {
        localVersionName = AppUpdateChecker.getApkVersion(ActivityManager.get().applicationContext)
    }

    override fun parse(jsonString: String?): Update {

        if (jsonString != null) {
            val info = try {
                getGlobalGson()
                    .fromJson<AppInfo>(jsonString,
                        object : TypeToken<AppInfo>() {}.type)
            } catch (e: Exception) {
                null
            }

            if (info != null) {
                val update = Update()
                update.versionName = info.newVersion

                // The forced flag compares against minVersion, not newVersion: it is true
                // only when the installed version is below minVersion.
                update.isForced = AppUpdateChecker.compareVersion(localVersionName, info.minVersion) < 0
                update.updateContent = info.updateDescription
                update.updateUrl = info.appUrl

                return update
            }

        }
        // Null, malformed or empty JSON falls back to the installed version name with forced false.
        val update = Update()
        update.versionName = localVersionName
        update.isForced = false

        return update
    }
}
