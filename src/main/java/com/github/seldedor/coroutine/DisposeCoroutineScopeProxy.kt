/*
 * Hands out one coroutine scope per view through a weak map keyed by the view, so a collected view
 * drops its entry. The map is read and updated under a single lock. Each scope holds a
 * SupervisorJob, so one failed child does not cancel its siblings.
 */
package com.github.seldedor.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KProperty

/**
 * Property delegate giving each DisposableView its own DisposeCoroutineScope on the given context;
 * a disposed scope is replaced by a new one on the next read.
 */
class DisposeCoroutineScopeProxy(private val context: CoroutineContext) {
    private val scopes = WeakHashMap<DisposableView, DisposeCoroutineScope>()

    operator fun getValue(thisRef: DisposableView, property: KProperty<*>): DisposeCoroutineScope =
            synchronized(scopes) {
                // A live cached scope is reused; a missing or disposed one is replaced by a new
                // scope named after the view's class and identity hash.
                scopes[thisRef]?.takeUnless { it.isDispose }
                        ?: ViewCoroutineScope(context, "${thisRef.javaClass.simpleName}@${System.identityHashCode(thisRef)}")
                                .also {
                                    scopes[thisRef] = it
                                    log("create scope ${it.coroutineId}")
                                }
            }

    private class ViewCoroutineScope(context: CoroutineContext, override val coroutineId: String) :
            DisposeCoroutineScope {
        override val coroutineContext: CoroutineContext = SupervisorJob() + context
        override var isDispose: Boolean = false

        override fun dispose() {
            // After the first call, repeated dispose calls do nothing.
            if (isDispose) return
            isDispose = true
            cancel()
            log("dispose scope $coroutineId")
        }
    }
}
