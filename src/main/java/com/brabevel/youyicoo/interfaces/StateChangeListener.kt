package com.brabevel.youyicoo.interfaces

/**
 * Callback that receives a single boolean state value.
 */
internal interface StateChangeListener {
    fun notify(state: Boolean)
}
