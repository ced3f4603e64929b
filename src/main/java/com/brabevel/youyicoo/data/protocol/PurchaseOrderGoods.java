/*
 * Abstract JSON:API model of one goods line in a purchase order. It holds the order number, the
 * goods' id, name, type and image, the price, the money paid and the two coin amounts. Each
 * subclass supplies getData to return the related item, so callers can treat different goods kinds
 * as ItemData.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.brabevel.youyicoo.data.entity.ItemData;

public abstract class PurchaseOrderGoods {

    /**
     * Filled from the resource's top-level id by the jsonapi-converter annotation, not from its
     * attributes.
     */
    @Id
    private String id;

    @JsonProperty("p_order_sn")
    private String orderSn;

    @JsonProperty("goods_id")
    private String goodsId;

    @JsonProperty("goods_name")
    private String goodsName;

    @JsonProperty("goods_type")
    private String goodsType;

    @JsonProperty("goods_image")
    private String goodsImage;

    private double price;

    @JsonProperty("pay_money")
    private double payMoney;

    /**
     * Coin amounts are ints, while price and pay_money are doubles.
     */
    @JsonProperty("pay_ios_coins")
    private int payIosCoins;

    @JsonProperty("pay_common_coins")
    private int payCommonCoins;

    /**
     * PurchaseVideoOrder implements this by returning its goodsDetail relationship.
     */
    public abstract ItemData getData();

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getId() {
        return id;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getPayCommonCoins() {
        return payCommonCoins;
    }

    public int getPayIosCoins() {
        return payIosCoins;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public double getPrice() {
        return price;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayCommonCoins(int payCommonCoins) {
        this.payCommonCoins = payCommonCoins;
    }

    public void setPayIosCoins(int payIosCoins) {
        this.payIosCoins = payIosCoins;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
