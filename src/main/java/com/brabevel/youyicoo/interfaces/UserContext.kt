/*
 * Chooses which PageEnterAction handles a navigation request from the shared login flags, checked
 * in order. Needing login wins over needing authentication, and only when neither holds does
 * loginState receive the block. logout sets isNeedAuth and clears the stored token and id.
 */
package com.brabevel.youyicoo.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.app.common.isNeedAuth
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.app.common.userId
import com.brabevel.youyicoo.app.common.userToken

/**
 * 用户状态
 */
object UserContext {

    private fun getState(): PageEnterAction {
        return when {
            isUserNeedLogin -> logoutState
            isNeedAuth -> authState
            else -> loginState
        }
    }

    fun enterPage(context: Context?, block: Context.() -> Unit) {
        getState().enterPage(context, block)
    }

    fun logout(activity: Activity? = null) {
        isNeedAuth = true
        userToken = ""
        userId = ""
        if (activity != null) {
            // The WEIXIN authorization is removed only when an Activity is supplied, because
            // deleteOauth takes one.
            UMShareAPI.get(AppGlobals.getApp()).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null)
        }
    }


    /**
     * Opens activity T through the same state check, so T is reached only when the current state
     * runs the block.
     */
    inline fun <reified T> enterPage(context: Context?) {
        enterPage(context) {
            val intent = Intent(this, T::class.java)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }
}
