/*
 * Profile fields from WeChat's userinfo reply; @SerializedName maps its lowercase keys, such as
 * openid and headimgurl, to camel-case fields.
 */
package com.brabevel.youyicoo.data.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat sns/userinfo answer, parsed with Gson.
 */
public class WeiChatProfile {
    @SerializedName("openid") public String openId;
    @SerializedName("unionid") public String unionId;
    public String nickname;
    public String sex;
    @SerializedName("headimgurl") public String headImgUrl;
    public String province;
    public String city;
    public String country;
}
