package com.brabevel.youyicoo.module.aliplayer.utils

import android.content.Context

object ScreenUtils {
    /** Width of the screen in pixels, in the current orientation. */
    @JvmStatic
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
