/*
 * Handles page entry for a user who is not logged in. It ignores the requested block, opens
 * LoginActivity instead, and does nothing when context is null.
 */
package com.brabevel.youyicoo.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brabevel.youyicoo.ui.user.login.LoginActivity

/**
 * 未登录状态
 */
class LogoutState : PageEnterAction {

    private fun actionLoginPage(context: Context?) {
        if (context != null) {
            val intent = Intent(context, LoginActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    override fun enterPage(context: Context?, block: (Context) -> Unit) {
        actionLoginPage(context)
    }
}
