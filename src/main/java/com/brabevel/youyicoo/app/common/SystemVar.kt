/*
 * Derives device-level values: the installed version name, a holder for a pending Update, and a
 * device id taken from the common store, else from getAndroidId, else generated, then saved so
 * later reads reuse it.
 */
package com.brabevel.youyicoo.app.common

import android.content.pm.PackageManager
import android.text.TextUtils
import org.lzh.framework.updatepluginlib.model.Update
import com.github.seldedor.data.get
import com.github.seldedor.data.set
import com.brabevel.youyicoo.ext.getAndroidId
import com.brabevel.youyicoo.util.common
import com.brabevel.youyicoo.util.logWarning
import java.util.Locale
import java.util.UUID

val appVersion: String
    get() = try {
        // Any failure, including a null versionName hitting !!, falls back to "1.0.0".
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).versionName!!
    } catch (e: Exception) {
        logWarning("getAppVersion is exception: ${e.message}")
        "1.0.0"
    }

var appUpdate: Update? = null

val deviceId: String
    get() {
        // An empty stored value counts as missing, so the lookup moves on.
        var androidId = common["android_id", ""]
        logWarning("get android id by sp: $androidId")
        if (!TextUtils.isEmpty(androidId)) return androidId
        androidId = getAndroidId(app) ?: ""
        logWarning("get android id by getAndroidId: $androidId")
        if (!TextUtils.isEmpty(androidId)) {
            common["android_id"] = androidId
            return androidId
        }
        // The UUID's text form has 36 characters; the first 32 are kept, upper-cased and stored,
        // so later reads return this same id.
        val uuid = UUID.randomUUID().toString()
        val substring = uuid.substring(0, 32)
        androidId = substring.toUpperCase(Locale.CHINA)
        common["android_id"] = androidId
        logWarning("get android id by uuid: $androidId")
        return androidId
    }
