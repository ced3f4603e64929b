/*
 * Carries a purchase order parsed from a JSON API "PurchaseOrder" resource, with the snake_case
 * attribute names mapped onto camelCase fields. The amounts cover official coins, iOS coins and
 * the money actually payable, and the status code decides through isNeedPay whether payment is
 * still outstanding.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "PurchaseOrder")
public class OrderInfo {
    @Id
    private String id;
    /**
     * The order serial number comes from "p_order_sn" and is kept apart from the JSON API resource
     * id.
     */
    @JsonProperty("p_order_sn")
    private String orderSn;
    @JsonProperty(value = "uid")
    private String userId;
    @JsonProperty(value = "order_desc")
    private String orderDesc;
    /**
     * Raw payment type code as sent by the server; this class does not interpret it.
     */
    @JsonProperty(value = "pay_type")
    private int payType;
    /**
     * Amounts are doubles as received, with no rounding or currency handling done here.
     */
    @JsonProperty(value = "pay_common_coins")
    private double payCoins;//官方币
    @JsonProperty(value = "pay_ios_coins")
    private double payIosCoins;//IOS币
    @JsonProperty(value = "pay_money")
    private double payMoney;//实际需要支付的金额
    @JsonProperty(value = "pay_time")
    private long payTime;//支付成功时间
    private int status;

    @JsonProperty(value = "add_time")
    private long addTime;
    @JsonProperty(value = "order_note")
    private String orderNote;//订单备注

    public OrderInfo() {
    }

    public boolean isNeedPay() {
        // Only status 1 means paid, so 0, 2 or any other code, including a missing status, reports
        // that payment is still needed.
        return status != 1;//1为已支付
    }

    public long getAddTime() {
        return addTime;
    }

    public String getId() {
        return id;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getPayCoins() {
        return payCoins;
    }

    public double getPayIosCoins() {
        return payIosCoins;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayCoins(double payCoins) {
        this.payCoins = payCoins;
    }

    public void setPayIosCoins(double payIosCoins) {
        this.payIosCoins = payIosCoins;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
