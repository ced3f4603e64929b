/*
 * Binds each notice message row by putting a fixed label in textDate and the message content in an
 * expandable text view.
 */
package com.brabevel.youyicoo.ui.message.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.BaseMessage
import com.brabevel.youyicoo.ext.getString

class MessageNoticeItemAdapter :
        UekSimpleAdapter<BaseMessage>(layoutResId = R.layout.item_message_notice) {

    override fun convert(helper: BaseViewHolder, item: BaseMessage) {
        // textDate gets the same message_notice string on every row rather than a value from the
        // item.
        helper.setText(R.id.textDate, getString(R.string.message_notice))

        //内容
        val tvContent = helper.getView<ExpandableTextView>(R.id.tvContent)
        tvContent.setContent(item.content)
    }
}
