/*
 * Gives Java callers a static call that resolves a dimension resource to whole pixels.
 */
package com.github.seldedor.view

import android.content.res.Resources
import android.support.annotation.DimenRes

object DimenUtils {
    @JvmStatic
    fun getPixelSize(resources: Resources, @DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
}
