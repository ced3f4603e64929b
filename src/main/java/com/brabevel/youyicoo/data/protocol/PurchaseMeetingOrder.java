/*
 * Ties a purchased-goods order entry to the meeting it bought, read from the goodsDetail
 * relationship. getData returns that meeting as ItemData for generic order handling.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "PurchaseOrderGoods")
public class PurchaseMeetingOrder extends PurchaseOrderGoods {
    @Relationship(value = "goodsDetail")
    private MeetingLists goodsDetail;

    public MeetingLists getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(MeetingLists goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    @Override
    public ItemData getData() {
        // Returns the linked meeting, or null when the relationship was not filled; the caller
        // sees it only as ItemData.
        return goodsDetail;
    }
}
