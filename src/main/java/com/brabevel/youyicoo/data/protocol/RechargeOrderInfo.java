/*
 * Model of a recharge order for JSON:API type "RechargeOrder". It holds the order number, the
 * user, what was recharged (coins or VIP), the amount paid and how, timestamps, note, description
 * and status. isNeedPay derives whether payment is still outstanding from status alone.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

@Type("RechargeOrder")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RechargeOrderInfo {

    /**
     * Taken from the JSON:API resource id, not from the attributes.
     */
    @Id
    private String id;

    @JsonProperty("r_order_sn")
    private String orderSn;

    /**
     * The "uid" attribute is kept as a String here, whereas ReadRecord stores user_id as an int.
     */
    @JsonProperty("uid")
    private String userId;

    @JsonProperty("recharge_type")
    private int rechargeType;

    @JsonProperty("recharge_ios_coins")
    private int rechargeIosCoins;

    @JsonProperty("recharge_common_coins")
    private int rechargeCommonCoins;

    @JsonProperty("recharge_vip")
    private int rechargeVip;

    /**
     * The JSON key pay_common_coins binds to a field and accessors named payCoins; rename either
     * side only together.
     */
    @JsonProperty("pay_common_coins")
    private double payCoins;

    @JsonProperty("pay_money")
    private double payMoney;

    /**
     * An int code, and its values are not interpreted anywhere in this class.
     */
    @JsonProperty("pay_type")
    private int payType;

    /**
     * Both pay_time and add_time are longs, and each stays 0 when the attribute is absent.
     */
    @JsonProperty("pay_time")
    private long payTime;

    @JsonProperty("order_note")
    private String orderNote;

    @JsonProperty("add_time")
    private long addTime;

    /**
     * No annotation, so it binds to "status"; isNeedPay is the only logic that reads it.
     */
    private int status;

    @JsonProperty("order_desc")
    private String orderDesc;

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

    public double getPayMoney() {
        return payMoney;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public int getRechargeCommonCoins() {
        return rechargeCommonCoins;
    }

    public int getRechargeIosCoins() {
        return rechargeIosCoins;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public int getRechargeVip() {
        return rechargeVip;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * True for every status except 1. For example, status 0, which is also the default when the
     * attribute is missing, gives true; status 1 gives false; status 2 gives true.
     */
    public boolean isNeedPay(){
        return status != 1;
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

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRechargeCommonCoins(int rechargeCommonCoins) {
        this.rechargeCommonCoins = rechargeCommonCoins;
    }

    public void setRechargeIosCoins(int rechargeIosCoins) {
        this.rechargeIosCoins = rechargeIosCoins;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setRechargeVip(int rechargeVip) {
        this.rechargeVip = rechargeVip;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
