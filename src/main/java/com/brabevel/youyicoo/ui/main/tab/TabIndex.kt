/*
 * Named zero-based positions for the first three tabs, usable directly as pager page indexes.
 */
package com.brabevel.youyicoo.ui.main.tab

object TabIndex {

    const val FIRST = 0
    const val SECOND = 1
    const val THIRD = 2
}
