/*
 * Decides whether the update dialog appears by comparing the installed version name with the one
 * in the parsed Update. check also stores the offered update in appUpdate and sets or clears the
 * settings-tips flags, so its result and those shared values change together. compareVersion is
 * the dotted-number comparison used here and by AppInfoUpdateParser for the forced flag.
 */
package com.brabevel.youyicoo.module.updateplugin

import android.content.Context
import android.content.pm.PackageManager
import com.brabevel.youyicoo.app.common.appUpdate
import com.brabevel.youyicoo.app.common.showUpdateVersionSettingInfoTips
import com.brabevel.youyicoo.app.common.showUpdateVersionSettingTips
import com.brabevel.youyicoo.app.common.updateAppTipsVersion
import org.lzh.framework.updatepluginlib.base.UpdateChecker
import org.lzh.framework.updatepluginlib.model.Update
import org.lzh.framework.updatepluginlib.util.ActivityManager

class AppUpdateChecker : UpdateChecker() {

    companion object {
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getApkVersion(context: Context): String {
            val manager = context.packageManager
            // The !! throws if the package info has no versionName.
            return manager.getPackageInfo(context.packageName, 0).versionName!!
        }

        @Throws(NumberFormatException::class)
        fun compareVersion(localVersion: String, serverVersion: String): Int {
            val localArray = localVersion.split(".")
            val serverArray = serverVersion.split(".")
            val len: Int = minOf(localArray.size, serverArray.size)
            var index: Int = 0
            while (index < len) {
                // Empty segments, as in "1..2", count as 0; any other non-numeric segment throws
                // NumberFormatException. Example: "1.10" against "1.9" gives 1 = 1, then 10 - 9,
                // returning 1.
                val local: Int = if ("" == localArray[index]) 0 else localArray[index].toInt()
                val server: Int = if ("" == serverArray[index]) 0 else serverArray[index].toInt()
                if (local != server) {
                    return local - server
                }
                index += 1
            }

            // Example: "1.2.0" against "1.2" gives order 1, but the extra part is "0", so the
            // result is 0; "1.2.1" against "1.2" returns 1.
            val order: Int = localArray.size - serverArray.size
            if (order != 0) {
                // The longer version is newer only if a part beyond the shorter one is not 0.
                val longerArray = if (order < 0) serverArray else localArray
                while (index < longerArray.size) {
                    if (longerArray[index] != "0") {
                        return order
                    }
                    ++index
                }
            }

            return 0
        }
    }

    /**
     * 通知用户更新界面出现
     */
    private fun recordUpdateTips(update: Update) {
        // Only a version newer than the last recorded tips version turns the flags on, so each new
        // update raises the tips once.
        if (compareVersion(update.versionName, updateAppTipsVersion) > 0) {
            showUpdateVersionSettingTips = true
            showUpdateVersionSettingInfoTips = true
            updateAppTipsVersion = update.versionName
        }
    }

    @Throws(Exception::class)
    override fun check(update: Update): Boolean {
        // show is true only when the installed version is strictly older than the offered one.
        val show: Boolean = compareVersion(getApkVersion(ActivityManager.get().applicationContext), update.versionName) < 0
        if (show) {
            appUpdate = update
            recordUpdateTips(update)
        } else {
            showUpdateVersionSettingTips = false
            showUpdateVersionSettingInfoTips = false
        }
        // The result is true whenever update.isForced is true, even for an ignored version or one that
        // is not newer.
        return (show && !UpdatePreference.ignoreVersions.contains(update.versionName)) || update.isForced

    }
}
