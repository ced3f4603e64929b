/*
 * A callback contract that reports a single on/off state change.
 */
package com.brabevel.youyicoo.interfaces

interface StateChangeListener {
    fun notify(state: Boolean)
}
