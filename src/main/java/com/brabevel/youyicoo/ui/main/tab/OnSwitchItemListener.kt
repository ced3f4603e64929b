/*
 * Callback contract that receives the zero-based position of the item switched to.
 */
package com.brabevel.youyicoo.ui.main.tab

interface OnSwitchItemListener {
    fun onSwitchItem(position: Int)
}
