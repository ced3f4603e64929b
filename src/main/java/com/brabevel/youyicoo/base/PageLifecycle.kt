/*
 * Declares a detach hook and a start hook, with no default behaviour.
 */
package com.brabevel.youyicoo.base

interface PageLifecycle {
    fun onDetach()
    fun start()
}
