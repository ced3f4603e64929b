/*
 * Describes what a purchase of a goods item costs, serialized with Gson. Goods id and goods type
 * name the item, and the charge code separates free, VIP-free and paid goods for the helper
 * checks.
 */
package com.brabevel.youyicoo.data.protocol;

import com.google.gson.annotations.SerializedName;

public class Purchase {
    /*是否收费(0:免费 1：vip免费 2：购买)*/
    @SerializedName("rcf")
    private int     charge   = 0;
    private int     goodsType;
    private String  goodsId;

    public Purchase() {
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    //是否需要实际支付
    public boolean isPurchaseCharge() {
        return charge == 2;
    }

    //vip会员是否可以观看
    public boolean isVip() {
        return charge == 1;
    }

    //是否是日常免费
    public boolean isFree() {
        return charge == 0;
    }

    /**
     * Passing true sets the charge code to 0. Passing false keeps the current code: 1 stays 1, 2
     * stays 2, and 0 stays 0 because neither branch matches.
     */
    public void isFree(boolean b) {
        if (b) {
            charge = 0;
        } else {
            if (isVip()) {
                charge = 1;
            } else if (isPurchaseCharge()) {
                charge = 2;
            }
        }
    }

}
