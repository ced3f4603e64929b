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
        EventBus.getDefault().register(any)
    }

    fun unregister(any: Any) {
        EventBus.getDefault().unregister(any)
    }

    fun registerIfAbsent(any: Any) {
        // register is called only when isRegistered reports false for this object, so repeated calls do not repeat
        // it.
        if (!EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().register(any)
        }
    }

    fun post(any: Any) {
        EventBus.getDefault().post(any)
    }

    fun postSticky(any: Any) {
        EventBus.getDefault().postSticky(any)
    }

    fun removeStickyEvent(any: Any) {
        EventBus.getDefault().removeStickyEvent(any)
    }

    fun unregisterIfRegistered(any: Any) {
        // unregister is called only when isRegistered reports true for this object.
        if (EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().unregister(any)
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
