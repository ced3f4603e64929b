/*
 * Wraps a callback as a suspending block that passes the view to it only while view.isActive()
 * holds.
 */
package com.brabevel.youyicoo.base

import kotlinx.coroutines.CoroutineScope

class ActiveViewBlock82(private val view: BaseView<*>, private val active: (BaseView<*>) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument p1 is never read.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        if (view.isActive()) {
            active(view)
        }
    }
}
