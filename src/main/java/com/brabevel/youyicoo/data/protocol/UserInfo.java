/*
 * User profile for JSON:API type "User". It holds identity, contact, location, hospital and title
 * fields, VIP and kind flags, balances and a doctor relationship. The int codes for sex and kind
 * come with matching display labels. isPassedAuth, isPersonal and isVip each test one field, while
 * needAuth checks several profile fields, choosing which by kind.
 */
package com.brabevel.youyicoo.data.protocol;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;

@Type("User")
@JsonIgnoreProperties(ignoreUnknown = true)
/**
 * 个人信息实体类
 */
public class UserInfo {

    /**
     * Display labels for the SEX_ and KIND_ codes below; this class does not convert between
     * labels and codes.
     */
    public static final String SEX_FEMALE_NAME = "女";
    public static final String SEX_MALE_NAME = "男";
    public static final String KIND_PERSONAL_NAME = "个人";
    public static final String KIND_ORG_NAME = "机构";

    /**
     * Sex codes. 0, the default when sex is absent, counts as unset in needAuth.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * Kind codes. Only KIND_PERSONAL selects the personal branch in needAuth, so 2, 0 or any other
     * value takes the shorter check.
     */
    public static final int KIND_PERSONAL = 1;
    public static final int KIND_ORG = 2;

    /**
     * Filled from the JSON:API resource id.
     */
    @Id
    private String id;

    private String openid;

    private String nickname;
    private String headImage;
    private String userName;

    private int sex;

    private int age;
    private int loginDate;
    private String country;
    private String city;
    private String province;
    private String sectionId;

    private String userTel;
    private String hospitalId;
    private String userMail;
    private String positionalTitle;
    private String hits;
    private String videos;
    private String articles;
    private String remark;
    private String certificate;
    /**
     * An int flag: isVip accepts only 1, and setUserVip writes 1 or 0.
     */
    private int vip;

    /**
     * vipEndDate, loginDate and registerDate are ints.
     */
    private int vipEndDate;

    private int kind;
    /**
     * isPassedAuth is true only when this equals 1.
     */
    @JsonProperty("kind_verified")
    private int kindVerified;

    @JsonProperty("unionid")
    private String unionId;

    /**
     * The JSON key is "regiestDate", bound to registerDate; the key string must match the server's
     * spelling.
     */
    @JsonProperty("regiestDate")
    private int registerDate;

    /**
     * Filled from the "doctor" relationship, and null when the document carries none.
     */
    @Relationship("doctor")
    private Doctors doctor;

    private double balance;
    /**
     * Only the withdraw balance uses a snake_case key; balance and balanceRatio bind by field
     * name.
     */
    @JsonProperty("withdraw_balance")
    private double withdrawBalance;
    private double balanceRatio;

    public int getAge() {
        return age;
    }

    public String getArticles() {
        return articles;
    }

    public double getBalance() {
        return balance;
    }

    public double getBalanceRatio() {
        return balanceRatio;
    }

    public double getWithdrawBalance() {
        return withdrawBalance;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Doctors getDoctor() {
        return doctor;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getHits() {
        return hits;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public int getKindVerified() {
        return kindVerified;
    }

    public int getLoginDate() {
        return loginDate;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }

    public String getProvince() {
        return province;
    }

    public int getRegisterDate() {
        return registerDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserMail() {
        return userMail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getVideos() {
        return videos;
    }

    public int getVip() {
        return vip;
    }

    public int getVipEndDate() {
        return vipEndDate;
    }

    /**
     * For example, kindVerified 1 gives true, while 0 or 2 gives false.
     */
    public boolean isPassedAuth() {
        return kindVerified == 1;
    }

    public boolean isPersonal() {
        return kind == KIND_PERSONAL;
    }

    /**
     * Only vip == 1 counts, so 2 returns false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * Returns true while required profile fields are missing. TextUtils.isEmpty treats null and ""
     * as empty, but a blank string like " " passes.
     */
    public boolean needAuth() {

        // A personal user needs a name, a sex, a section, a hospital, a title and a phone. For
        // example, a user with all of these set but userTel "0" still gets true.
        if (kind == KIND_PERSONAL) {
            return TextUtils.isEmpty(userName) || sex == 0 ||
                    TextUtils.isEmpty(sectionId) || TextUtils.isEmpty(hospitalId) || TextUtils.isEmpty(positionalTitle) ||
                    TextUtils.isEmpty(userTel) || "0".equals(userTel);
        } else {
            // Any non-personal kind needs only a phone and a name. For example, userName "A" with
            // userTel "5" gives false even when hospitalId is null.
            return TextUtils.isEmpty(userTel) || "0".equals(userTel) || TextUtils.isEmpty(userName);
        }

    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setArticles(String articles) {
        this.articles = articles;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBalanceRatio(double balanceRatio) {
        this.balanceRatio = balanceRatio;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDoctor(Doctors doctor) {
        this.doctor = doctor;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setKindVerified(int kindVerified) {
        this.kindVerified = kindVerified;
    }

    public void setLoginDate(int loginDate) {
        this.loginDate = loginDate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPositionalTitle(String positionalTitle) {
        this.positionalTitle = positionalTitle;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegisterDate(int registerDate) {
        this.registerDate = registerDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    /**
     * Maps the boolean to the 1/0 code that isVip reads.
     */
    public void setUserVip(boolean isVip) {
        this.vip = isVip ? 1 : 0;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    /**
     * Stores the raw code; any value other than 1 makes isVip false.
     */
    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipEndDate(int vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public void setWithdrawBalance(double withdrawBalance) {
        this.withdrawBalance = withdrawBalance;
    }

}
