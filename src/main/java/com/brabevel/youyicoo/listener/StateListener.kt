package com.brabevel.youyicoo.listener

/**
 * Receives a boolean state change, e.g. whether the user is (now) a VIP.
 */
interface StateListener {
    fun notify(state: Boolean)
}
