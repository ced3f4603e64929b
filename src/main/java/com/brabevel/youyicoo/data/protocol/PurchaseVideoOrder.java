/*
 * Concrete goods line for JSON:API type "PurchaseOrderGoods". Its goodsDetail relationship is read
 * as VideoLists and exposed through getData, and unknown attributes are ignored.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type("PurchaseOrderGoods")
public class PurchaseVideoOrder extends PurchaseOrderGoods {

    @Relationship("goodsDetail")
    private VideoLists goodsDetail;

    /**
     * Compiles only because VideoLists is an ItemData, and returns null while goodsDetail is
     * unset.
     */
    @Override
    public ItemData getData() {
        return goodsDetail;
    }


    public VideoLists getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(VideoLists goodsDetail) {
        this.goodsDetail = goodsDetail;
    }
}
