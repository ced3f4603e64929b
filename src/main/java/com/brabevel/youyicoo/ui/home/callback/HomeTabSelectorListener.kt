/*
 * Highlights the selected tab of a TabLayout by giving it one shared bold blue TextView as its
 * custom view, and takes that view away again when the tab loses selection. Tabs without text are
 * left untouched, and destroy drops the held references.
 */
package com.brabevel.youyicoo.ui.home.callback

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.view.ViewGroup
import android.widget.TextView
import com.github.seldedor.view.sp
import com.brabevel.youyicoo.R

class HomeTabSelectorListener(context: Context?) : TabLayout.OnTabSelectedListener {
    private var context: Context? = context
    private var customTabText: TextView? = null

    init {
        customTabText = TextView(context).apply {
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#0E6EB8"))
            textSize = this.context.sp(R.dimen.sp_18).toFloat()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val text = tab.text
        if (text == null || text.isEmpty()) {
            return
        }
        // Clearing the custom view makes the tab draw its own plain text again.
        tab.customView = null
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val text = tab.text
        if (text == null || text.isEmpty()) {
            return
        }
        // The single TextView may still sit in the previously selected tab, and a view can have
        // only one parent, so it is detached before reuse.
        val customTabText = customTabText
        if (customTabText != null) {
            (customTabText.parent as? ViewGroup)?.removeView(customTabText)
            customTabText.text = tab.text
            tab.customView = customTabText
        }
    }

    fun destroy() {
        context = null
        customTabText = null
    }
}
