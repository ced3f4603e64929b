/*
 * A contract for entering a page: the implementation decides whether the block runs with the
 * context.
 */
package com.brabevel.youyicoo.interfaces

import android.content.Context

interface PageEnterAction {
    fun enterPage(context: Context?, block: (Context) -> Unit)
}
