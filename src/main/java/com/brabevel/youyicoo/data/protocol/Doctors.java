/*
 * Holds a Doctor resource read from JSON:API attributes: contact data, practice details, price,
 * balance figures and integer status codes. Through its interfaces, the same object also acts as a
 * home-block item, a classification entry and a comment target. For those roles it keeps pageId,
 * itemDataType, itemDataName and extra as fields set through the interface methods. isPassAuth and
 * isPersonal turn the status and kind codes into booleans, and Serializable lets the whole object,
 * including extra, be written with Java serialization.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.HomeBlockItem;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as resource type Doctor. Unknown attributes are ignored rather than failing the
 * parse.
 */
@Type("Doctor")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Doctors implements HomeBlockItem, IClassifies, Serializable,ICommentObj {

    @Id
    private String id;
    private int uid;
    private String name;
    private String phone;
    private String mail;
    private String fax;
    private String practiceNum;
    private String professional;
    private String introduce;
    private String skilled;
    /**
     * price is a double, while balance, yhtbalance and balanceRatio are kept as strings exactly as
     * they were read.
     */
    private double price;
    private String headpic;
    /**
     * Read by isPassAuth, where only the value 1 counts.
     */
    private int status;
    /**
     * Read by isPersonal, where only the value 1 counts.
     */
    private int kind;
    private int office;
    private String officeName;
    private int diseaseId;
    private String hospital;
    private String balance;
    private String workCard;
    private String userCard;
    private String yhtbalance;
    private String balanceRatio;
    private int liked;

    private long date;

    /**
     * Java serialization writes this along with every other field, so any value stored here must
     * itself be serializable, or writing the doctor fails with NotSerializableException.
     */
    private Object extra;

    public String getBalance() {
        return balance;
    }

    public String getBalanceRatio() {
        return balanceRatio;
    }

    public long getDate() {
        return date;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    @Nullable
    @Override
    public Object getExtra() {
        return extra;
    }

    public String getFax() {
        return fax;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getHospital() {
        return hospital;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * itemDataName and itemDataType are set through the HomeBlockItem methods and serve the item
     * role rather than the Doctor data.
     */
    private String itemDataName;

    private int itemDataType;

    @Override
    public int getItemDataType() {
        return itemDataType;
    }

    @NotNull
    @Override
    public String getItemDataName() {
        // Turns null into the empty string to honour the @NotNull contract.
        return itemDataName == null ? "" : itemDataName;
    }

    public int getKind() {
        return kind;
    }

    public int getLiked() {
        return liked;
    }

    public String getMail() {
        return mail;
    }

    @NotNull
    @Override
    public String getName() {
        return name;
    }

    public int getOffice() {
        return office;
    }

    public String getOfficeName() {
        return officeName;
    }

    /**
     * This is the page value for the home-block item role, written through setPageId.
     */
    private int pageId;

    @Override
    public int getPageId() {
        return pageId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPracticeNum() {
        return practiceNum;
    }

    public double getPrice() {
        return price;
    }

    public String getProfessional() {
        return professional;
    }

    public String getSkilled() {
        return skilled;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getUserCard() {
        return userCard;
    }

    public String getWorkCard() {
        return workCard;
    }

    public String getYhtbalance() {
        return yhtbalance;
    }

    /**
     * Only status 1 returns true. Any other code returns false, including the default 0 of an
     * unset field.
     */
    public boolean isPassAuth() {
        return status == 1;
    }

    /**
     * Follows the same rule for kind: 1 returns true and any other value returns false.
     */
    public boolean isPersonal() {
        return kind == 1;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceRatio(String balanceRatio) {
        this.balanceRatio = balanceRatio;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    @Override
    public void setExtra(@Nullable Object extra) {
        this.extra = extra;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public void setItemDataType(int type) {
        this.itemDataType = type;
    }

    @Override
    public void setItemDataName(@NotNull String name) {
        this.itemDataName = name;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffice(int office) {
        this.office = office;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }


    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPracticeNum(String practiceNum) {
        this.practiceNum = practiceNum;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public void setWorkCard(String workCard) {
        this.workCard = workCard;
    }

    public void setYhtbalance(String yhtbalance) {
        this.yhtbalance = yhtbalance;
    }
}
