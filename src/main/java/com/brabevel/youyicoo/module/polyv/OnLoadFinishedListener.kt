/*
 * Callback that WebViewContainer calls each time a page finishes loading.
 */
package com.brabevel.youyicoo.module.polyv

interface OnLoadFinishedListener {
    fun onLoadFinished()
}
