/*
 * Watches a view's layout passes and tells an optional callback whether the soft keyboard is
 * shown. Each pass compares the root view's height with the bottom of the visible window frame,
 * and counts a gap above a quarter of the screen height as shown. The callback fires only when
 * that verdict changes.
 */
package com.brabevel.youyicoo.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * The least hidden height, in px, that counts as the soft keyboard being shown: a quarter of the
 * screen height.
 */
fun keyboardHeightThreshold(context: Context): Int = context.resources.displayMetrics.heightPixels / 4

typealias OnKeyboardVisibilityChanged = (isVisible: Boolean) -> Unit

/**
 * 键盘展示监听器
 */
class KeyboardVisibilityListener(private val context: Context, private val viewGroup: View) :
    ViewTreeObserver.OnGlobalLayoutListener {
    var onVisibilityChanged: OnKeyboardVisibilityChanged? = null
    /**
     * -1 before any layout, 0 after reporting shown, 1 after reporting hidden; starting at -1
     * makes the first pass report either way.
     */
    private var keyboardState: Int = -1

    override fun onGlobalLayout() {
        val rect = Rect()
        viewGroup.getWindowVisibleDisplayFrame(rect)
        val rootView = viewGroup.rootView
        val heightDiff = rootView.height - rect.bottom
        if (heightDiff > keyboardHeightThreshold(context)) { // 软键盘弹出了
            if (keyboardState == -1 || keyboardState == 1) {
                logTagged("GlobalListener", "软键盘弹出了")
                keyboardState = 0
                onVisibilityChanged?.invoke(true)
            }
        } else { // 软键盘收起了
            if (keyboardState == -1 || keyboardState == 0) {
                logTagged("GlobalListener", "软键盘收起了")
                keyboardState = 1
                onVisibilityChanged?.invoke(false)
            }
        }
    }
}
