/*
 * Copies the app bar's background color onto the status bar, only when that background is a plain
 * ColorDrawable; otherwise nothing changes.
 */
package com.brabevel.youyicoo.ext

import android.graphics.drawable.ColorDrawable
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.widget.UekShadowAppBarLayout

fun StatusBar.withShadowAppBarLayout(shadowAppBarLayout: UekShadowAppBarLayout) {
  val background = shadowAppBarLayout.appBarBackground
  if (background is ColorDrawable) {
    statusBarColorInt(background.color)
  }
}
