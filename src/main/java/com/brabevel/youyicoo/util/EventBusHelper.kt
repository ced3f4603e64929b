package com.brabevel.youyicoo.util

import android.os.Handler
import android.os.Looper
import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    /**
     * Bound to the main looper, so delayed unregistering always runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(any: Any) {
        EventBus.f().c(any)
    }

    fun unregister(any: Any) {
        EventBus.f().d(any)
    }

    fun registerIfAbsent(any: Any) {
        // e is called only when b reports false for this object, so repeated calls do not repeat
        // it.
        if (!EventBus.f().b(any)) {
            EventBus.f().e(any)
        }
    }

    fun post(any: Any) {
        EventBus.f().f(any)
    }

    fun unregisterIfRegistered(any: Any) {
        // g is called only when b reports true for this object.
        if (EventBus.f().b(any)) {
            EventBus.f().g(any)
        }
    }

    /**
     * unregister runs after the delay, 100 ms by default, not immediately.
     */
    fun unregisterDelayed(any: Any, delayedMills: Long = 100) {
        mainHandler.postDelayed(DelayedUnregisterTask(any), delayedMills)
    }

    private class DelayedUnregisterTask(private val any: Any) : Runnable {
        override fun run() {
            unregister(any)
        }
    }
}
