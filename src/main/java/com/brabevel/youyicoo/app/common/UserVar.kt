/*
 * Keeps login and per-user state in the common store and update-tip state in messageConfig;
 * userToken and userId also cache their value in memory so repeated reads skip the store.
 */
package com.brabevel.youyicoo.app.common

import com.github.seldedor.data.get
import com.github.seldedor.data.set
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.util.commit
import com.brabevel.youyicoo.util.common
import com.brabevel.youyicoo.util.messageConfig

/**
 * An empty string means not loaded yet, so while the stored token is empty every read goes back to
 * common.
 */
private var cachedUserToken = ""
var userToken: String
    get() {
        if (cachedUserToken == "")
            cachedUserToken = common["token", ""]
        return cachedUserToken
    }
    set(value) {
        // Cache and store are updated together so they stay in step; setting an empty token makes
        // isUserNeedLogin true.
        cachedUserToken = value
        common["token"] = value
    }

val isUserNeedLogin: Boolean
    get() = userToken.isEmpty()

/**
 * userNeedLogin and isUserNeedLoginCall return the same value as isUserNeedLogin for callers that
 * need those names.
 */
val userNeedLogin: Boolean
    get() = isUserNeedLogin

@JvmName("isUserNeedLoginCall")
fun isUserNeedLogin() = isUserNeedLogin

var userInfo: UserInfo? = null

private var cachedUserId = ""
/**
 * Also the key prefix for the message ids in AppGlobals, so changing it switches which stored ids
 * are read.
 */
var userId: String
    get() {
        if (cachedUserId == "")
            cachedUserId = common["userId", ""]
        return cachedUserId
    }
    set(value) {
        cachedUserId = value
        common.commit("userId", value)
    }

//第一次需要登录
var firstNeedLogin: Boolean
    get() = common["first_need_login", true]
    set(value) {
        common.commit("first_need_login", value)
    }

/**
 * 是否需要登录认证  true 需要  false 不需要
 */
var isNeedAuth: Boolean
    get() = common["is_need_auth", true]
    set(value) {
        common.commit("is_need_auth", value)
    }

var needAuth: Boolean
    get() = isNeedAuth
    @JvmName("needAuth") set(value) {
        isNeedAuth = value
    }

/**
 * 是否显示指引
 */
var showGuide: Boolean
    get() = common["is_show_guide", true]
    set(value) {
        common["is_show_guide"] = value
    }

/**
 * 是否显示app隐私政策
 */
var showPrivacy: Boolean
    get() = common["is_show_privacy", true]
    set(value) {
        common["is_show_privacy"] = value
    }

/**
 * These three use messageConfig rather than common; the version defaults to empty and both tips
 * default to off.
 */
var updateAppTipsVersion: String
    get() = messageConfig["update_app_tips_version", ""]
    set(value) {
        messageConfig["update_app_tips_version"] = value
    }
var showUpdateVersionSettingTips: Boolean
    get() = messageConfig["show_update_app_setting_tips", false]
    set(value) {
        messageConfig["show_update_app_setting_tips"] = value
    }
var showUpdateVersionSettingInfoTips: Boolean
    get() = messageConfig["show_update_app_setting_info_tips", false]
    set(value) {
        messageConfig["show_update_app_setting_info_tips"] = value
    }
