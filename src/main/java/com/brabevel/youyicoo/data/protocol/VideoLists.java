/*
 * Holds one video record as a JSON:API resource of type VideoList, filled by the jsonapi converter
 * through Jackson, with two fields read from snake_case keys. Alongside the video's descriptive,
 * pricing and share data, it carries listing state for the implemented interfaces (page id, item
 * type and name, module name, read time, extra), which callers set after loading. Each instance
 * owns a Purchase created at construction and tagged with goods type 3. updateLikeStatus keeps the
 * like flag and the like count in step, and clone produces a shallow copy.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.HomeBlockItem;
import com.brabevel.youyicoo.data.entity.IMeetingModule;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unknown properties are ignored, so extra server fields do not fail deserialization; the Type
 * value must match the resource type named in the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Type("VideoList")
public class VideoLists implements HomeBlockItem, IMeetingModule, IReadRecord, ICommentObj, Cloneable {
    /**
     * Resource id from the JSON:API document; it is also the goods id copied into any Purchase
     * built by this class.
     */
    @Id
    private String id;
    private int did;
    private String videoName;
    private String duration;
    private List<String> beforeImgs;
    private List<String> afterImgs;
    private double price;
    private int vip;
    private String hospital;
    private int status;
    /**
     * Read from the snake_case key first_image rather than from the field name.
     */
    @JsonProperty("first_image")
    private String firstImage;
    /**
     * Read from is_like; after loading it is changed only by setLikes or by updateLikeStatus,
     * which also adjusts like.
     */
    @JsonProperty("is_like")
    private boolean isLikes;
    /**
     * Like count paired with isLikes; updateLikeStatus never leaves it below zero.
     */
    private int like;
    private int comment;
    private String description;
    private int hit;
    private long opTime;
    private String author;
    private String anesthesia;
    private int opAge;
    private String positionalTitle;
    private String opSex;
    private String fAide;
    private String sAide;
    private String opName;
    private int leverFirst;
    private String leverFirstName;
    private int leverSecond;
    private String leverSecondName;
    private String diversityName;
    private String ossUrl;
    private String coverImage;
    private String diagnosis;
    private long date;
    private String operator;
    private String opProcess;
    private int uid;
    private String beforeRecovery;
    private String beforeComment;
    private String shareImg;
    private String shareUrl;
    private String shareTitle;
    /**
     * Resolved by the converter from the recommends relationship rather than from plain
     * attributes, so each entry is itself a VideoLists.
     */
    @Relationship("recommends")
    private List<VideoLists> recommends;
    /**
     * Built while the object is being constructed, before any setter or the deserializer assigns
     * id, so its goods id is whatever id holds at that moment; covertPurchase or setPurchase can
     * replace it later.
     */
    private Purchase purchase = generatePurchase();
    private long readTime;
    private int pageId;
    private int itemDataType;
    private String itemDataName;
    private String moduleName;
    /**
     * Free-form value set by callers through the interface; may be null.
     */
    private Object extra;
    /**
     * Raw flag from the server; isFree treats only the value 1 as free, while getIsFreeValue
     * returns the raw number.
     */
    private int isFree;

    /**
     * Stamps this video's current id and goods type 3 onto a caller-supplied Purchase and returns
     * that same object, leaving its other fields as they were.
     */
    public Purchase covertPurchase(@NotNull Purchase origin) {
        origin.setGoodsId(id);
        origin.setGoodsType(3);
        return origin;
    }

    /**
     * Returns a new Purchase carrying only this video's current id and goods type 3; the field
     * initializer calls it, so it must not depend on fields set later.
     */
    public Purchase generatePurchase() {
        Purchase purchase = new Purchase();
        purchase.setGoodsId(id);
        purchase.setGoodsType(3);
        return purchase;
    }

    public List<String> getAfterImgs() {
        return afterImgs;
    }

    public String getAnesthesia() {
        return anesthesia;
    }

    public String getAuthor() {
        return author;
    }

    public String getBeforeComment() {
        return beforeComment;
    }

    public List<String> getBeforeImgs() {
        return beforeImgs;
    }

    public String getBeforeRecovery() {
        return beforeRecovery;
    }

    public int getComment() {
        return comment;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public int getDid() {
        return did;
    }

    public String getDiversityName() {
        return diversityName;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    @Nullable
    public Object getExtra() {
        return extra;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public int getHit() {
        return hit;
    }

    public String getHospital() {
        return hospital;
    }

    public String getId() {
        return id;
    }

    public int getIsFreeValue() {
        return isFree;
    }

    /**
     * Substitutes an empty string for a missing name, so the NotNull contract holds even when
     * setItemDataName was never called.
     */
    @Override
    @NotNull
    public String getItemDataName() {
        if (itemDataName == null) {
            return "";
        }
        return itemDataName;
    }

    @Override
    public int getItemDataType() {
        return itemDataType;
    }

    public int getLeverFirst() {
        return leverFirst;
    }

    public String getLeverFirstName() {
        return leverFirstName;
    }

    public int getLeverSecond() {
        return leverSecond;
    }

    public String getLeverSecondName() {
        return leverSecondName;
    }

    public int getLike() {
        return like;
    }

    @Override
    @Nullable
    public String getModuleName() {
        return moduleName;
    }

    public int getOpAge() {
        return opAge;
    }

    public String getOpName() {
        return opName;
    }

    public String getOpProcess() {
        return opProcess;
    }

    public String getOpSex() {
        return opSex;
    }

    public long getOpTime() {
        return opTime;
    }

    public String getOperator() {
        return operator;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }

    public double getPrice() {
        return price;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public long getReadTime() {
        return readTime;
    }

    public List<VideoLists> getRecommends() {
        return recommends;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVip() {
        return vip;
    }

    public String getfAide() {
        return fAide;
    }

    public String getsAide() {
        return sAide;
    }

    /**
     * Only 1 counts as free; 0, 2 or any other value gives false.
     */
    public boolean isFree() {
        return isFree == 1;
    }

    public boolean isLikes() {
        return isLikes;
    }

    /**
     * Same rule as isFree: vip must be exactly 1.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public void setAfterImgs(List<String> afterImgs) {
        this.afterImgs = afterImgs;
    }

    public void setAnesthesia(String anesthesia) {
        this.anesthesia = anesthesia;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBeforeComment(String beforeComment) {
        this.beforeComment = beforeComment;
    }

    public void setBeforeImgs(List<String> beforeImgs) {
        this.beforeImgs = beforeImgs;
    }

    public void setBeforeRecovery(String beforeRecovery) {
        this.beforeRecovery = beforeRecovery;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setDiversityName(String diversityName) {
        this.diversityName = diversityName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public void setExtra(@Nullable Object extra) {
        this.extra = extra;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    @Override
    public void setItemDataName(@NotNull String itemDataName) {
        this.itemDataName = itemDataName;
    }

    @Override
    public void setItemDataType(int itemDataType) {
        this.itemDataType = itemDataType;
    }

    public void setLeverFirst(int leverFirst) {
        this.leverFirst = leverFirst;
    }

    public void setLeverFirstName(String leverFirstName) {
        this.leverFirstName = leverFirstName;
    }

    public void setLeverSecond(int leverSecond) {
        this.leverSecond = leverSecond;
    }

    public void setLeverSecondName(String leverSecondName) {
        this.leverSecondName = leverSecondName;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLikes(boolean likes) {
        isLikes = likes;
    }

    @Override
    public void setModuleName(@Nullable String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOpAge(int opAge) {
        this.opAge = opAge;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public void setOpProcess(String opProcess) {
        this.opProcess = opProcess;
    }

    public void setOpSex(String opSex) {
        this.opSex = opSex;
    }

    public void setOpTime(long opTime) {
        this.opTime = opTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPositionalTitle(String positionalTitle) {
        this.positionalTitle = positionalTitle;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setRecommends(List<VideoLists> recommends) {
        this.recommends = recommends;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setfAide(String fAide) {
        this.fAide = fAide;
    }

    public void setsAide(String sAide) {
        this.sAide = sAide;
    }

    /**
     * Flips the like flag and moves the count to match. For example, isLikes false with like 4
     * becomes true with 5, and calling again gives false with 4.
     */
    public void updateLikeStatus() {
        isLikes = !isLikes;

        if(isLikes) {
            like++;
        } else {
            like--;
        }

        // Guards counts that were already out of step: with like 0 and isLikes true, unliking
        // gives -1, which is reset to 0.
        if(like < 0) {
            like = 0;
        }
    }

    /**
     * Shallow copy via Object.clone: the lists (beforeImgs, afterImgs, recommends), the Purchase
     * and extra are shared with the original, so mutating them affects both. Because the class
     * implements Cloneable the catch branch should not run; if it did, null would be returned.
     */
    @Override
    public VideoLists clone() {
        VideoLists o = null;
        try {
            o = (VideoLists) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
