/*
 * Runs the given block with the context, or does nothing if the context is null.
 */
package com.brabevel.youyicoo.interfaces

import android.content.Context

internal class LoginState : PageEnterAction {
    override fun enterPage(context: Context?, block: (Context) -> Unit) {
        context?.run(block)
    }

}
