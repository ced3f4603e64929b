/*
 * Ties a purchased-goods order entry to the article it bought, read from the goodsDetail
 * relationship. getData returns that article as ItemData for generic order handling.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "PurchaseOrderGoods")
public class PurchaseArticleOrder extends PurchaseOrderGoods {
    @Relationship(value = "goodsDetail")
    private ArticleLists goodsDetail;

    public ArticleLists getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(ArticleLists goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    @Override
    public ItemData getData() {
        // Returns the linked article, or null when the goodsDetail relationship was not filled.
        return goodsDetail;
    }
}
