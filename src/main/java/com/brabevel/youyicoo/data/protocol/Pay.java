/*
 * Wraps the WeChat Pay parameters returned by the server, read with Gson. The outer wxpay field
 * maps from the key "wxpay", and the nested fields carry the prepay values needed to start a
 * payment.
 */
package com.brabevel.youyicoo.data.protocol;

import com.google.gson.annotations.SerializedName;

public class Pay {

    public WXPay wxpay;

    public static class WXPay {
        @SerializedName("appid") public String appId;
        @SerializedName("mch_id") public String mchId;//商户号
        @SerializedName("nonce_str") public String nonceStr;//随机字符串
        @SerializedName("sign") public String sign;//签名

        @SerializedName("prepay_id") public String prepayId;//预支付会话标识
        @SerializedName("trade_type") public String tradeType;//交易类型
        @SerializedName("code_url") public String codeUrl;//二维码链接
        public String timestamp;

        public WXPay() {
        }

        @Override
        public String toString() {
            return "WXPay{" +
                    "appId='" + appId + '\'' +
                    ", mchId='" + mchId + '\'' +
                    ", nonceStr='" + nonceStr + '\'' +
                    ", sign='" + sign + '\'' +
                    ", prepayId='" + prepayId + '\'' +
                    ", tradeType='" + tradeType + '\'' +
                    ", codeUrl='" + codeUrl + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    '}';
        }
    }

}
