/*
 * Binds each search-history string into the item_history layout by putting the text into its text
 * view.
 */
package com.brabevel.youyicoo.ui.search.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter

class HistoryItemAdapter : UekSimpleAdapter<String>(null, R.layout.item_history) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.text, item)
    }

}
