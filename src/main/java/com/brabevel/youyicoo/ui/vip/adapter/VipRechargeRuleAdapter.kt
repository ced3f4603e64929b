/*
 * Shows recharge rules in a list and tracks which one is selected. Selecting a position clears the
 * flag on the previously selected rule, sets it on the new one and redraws both rows. convert then
 * copies each rule's flag onto its row container.
 */
package com.brabevel.youyicoo.ui.vip.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.ViperRechargeRule
import com.brabevel.youyicoo.ext.getString

class VipRechargeRuleAdapter : UekSimpleAdapter<ViperRechargeRule>(layoutResId = R.layout.item_viper_recharge_rule) {

    var selectItem: ViperRechargeRule? = null
        private set

    /**
     * Positions outside the list are ignored, and the current selection stays as it was.
     */
    fun selectItem(position: Int) {
        if (position < 0 || data.size <= position) {
            return
        }
        // Deselect the previously selected rule, if it is still in the list
        selectItem?.let {
            val index = data.indexOf(it)
            if (index != -1) {
                data[index].isSelected = false
                notifyItemChanged(index)
            }
        }
        val item = data[position]
        item.isSelected = true
        notifyItemChanged(position)
        selectItem = item
    }

    override fun convert(helper: BaseViewHolder, item: ViperRechargeRule) {
        // Mirrors the model flag onto the container view's selected state, so the row redraws to
        // match after notifyItemChanged.
        helper.getView<RelativeLayout>(R.id.container).isSelected = item.isSelected
        helper.setText(R.id.name, item.name)
        // The price is converted to text and passed into the rule_price string resource.
        helper.setText(R.id.price, getString(R.string.rule_price, item.price.toString()))
        helper.setText(R.id.msg, item.message)
    }
}
