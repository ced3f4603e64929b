/*
 * Binds a single-layout list of article summaries and, once setOnItemClick has been called, opens
 * the tapped article's detail page through UserContext.enterPage. isNeedChargeTag decides whether
 * the VIP or paid tag is drawn; it is read on every bind, so a change affects only rows bound
 * afterwards.
 */
package com.brabevel.youyicoo.ui.article.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.ArticleLists
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.replaceBlank
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.article.detail.ArticleDetailActivity
import com.brabevel.youyicoo.util.DateUtils

class ArticleItemAdapter : UekSimpleAdapter<ArticleLists>(null,R.layout.item_article) {


    /**
     * When false, the tag view is hidden for every row whatever its VIP or free state.
     */
    var isNeedChargeTag :Boolean = true

    /**
     * Replaces any existing item click listener; the context is captured and handed to enterPage
     * on each tap.
     */
    fun setOnItemClick(context: Context?) {
        onItemClickListener = object :BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getItem gives null for a position outside the data, and the tap is then ignored.
                val itemData = getItem(position)
                if(itemData != null) {
                    UserContext.enterPage(context) {
                        // this is the receiver that the enterPage block supplies, and the article
                        // id selects the detail page.
                        ArticleDetailActivity.start(this,itemData.id)
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item :ArticleLists) {

        helper.setText(R.id.cname,item.cname)
        helper.setText(R.id.date,DateUtils.forDate(item.date).toString())
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.desc,item.introduce?.replaceBlank())

        if (isNeedChargeTag) {
            if (item.isVip){
                helper.setText(R.id.tag,getString(R.string.video_vip))
                helper.setVisible(R.id.tag,true)
                helper.setBackgroundRes(R.id.tag,R.drawable.shape_vip)
            }else {
                if (!item.isFree){
                    helper.setText(R.id.tag,getString(R.string.video_charge))
                    helper.setVisible(R.id.tag,true)
                    helper.setBackgroundRes(R.id.tag,R.drawable.shape_vip)
                }else {
                    helper.setVisible(R.id.tag,false)
                    helper.setText(R.id.tag,getString(R.string.char_nul))
                    helper.setBackgroundRes(R.id.tag,0)
                }
            }

        }else {
            helper.setVisible(R.id.tag,false)
        }
    }
}
