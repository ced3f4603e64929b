/*
 * Keeps the Umeng and WeChat keys in keyConfig preferences, with placeholder defaults, and
 * initialises the Umeng SDK and the WeChat platform with them. initUMBySystemConfig starts from
 * the stored values, overrides them from the server's auth entries, and then calls initUM. The
 * overrides are not written back to preferences.
 */
package com.brabevel.youyicoo.util

import com.github.seldedor.data.get
import com.github.seldedor.data.set
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.protocol.SystemConfig
import com.brabevel.youyicoo.ext.decodeBase64

var UMENG_APP_KEY: String
    get() = keyConfig.get("UMENG_APP_KEY", "YOUR_UMENG_APP_KEY")
    set(value) {
        keyConfig.set("UMENG_APP_KEY", value)
    }
var WX_APP_ID: String
    get() = keyConfig.get("WX_APP_ID", "YOUR_WX_APP_ID")
    set(value) {
        keyConfig.set("WX_APP_ID", value)
    }
var WX_APP_KEY: String
    get() = keyConfig.get("WX_APP_KEY", "YOUR_WX_APP_KEY")
    set(value) {
        keyConfig.set("WX_APP_KEY", value)
    }

fun initUM(appKey: String = UMENG_APP_KEY, wx: Pair<String, String> = WX_APP_ID to WX_APP_KEY) {
    UMConfigure.init(AppGlobals.app, appKey, "Umeng",
        1, null)
    PlatformConfig.setWeixin(wx.first, wx.second)
}

fun initUMBySystemConfig(systemConfig: SystemConfig) {
    var umengAppKey = UMENG_APP_KEY
    var wxAppKey = WX_APP_KEY
    var wxAppId = WX_APP_ID
    systemConfig.auth?.forEach {
        when (it.type) {
            1 -> {
                // Entry fields are Base64-decoded twice; a null from either decode keeps the
                // previous value.
                wxAppId = it.ad.decodeBase64()?.decodeBase64() ?: wxAppId
                wxAppKey = it.at.decodeBase64()?.decodeBase64() ?: wxAppKey
            }
            4 -> {
                umengAppKey = it.ad.decodeBase64()?.decodeBase64() ?: umengAppKey
            }
        }
    }
    initUM(umengAppKey, wxAppId to wxAppKey)
}
