/*
 * Models one article from a JSON:API resource of type ArticleList and serves it through four
 * interfaces: home-block item, list item data, read-history record and comment target. Parsing
 * fills the scalar attributes and the content, doctor, next-article and recommends relationships.
 * A Purchase for goods type 4 is built as each instance is constructed, and covertPurchase stamps
 * the same id and type onto a Purchase the caller supplies. Local display state, namely the like
 * flag and like count, is changed in place by updateLikeStatus.
 */
package com.brabevel.youyicoo.data.protocol;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.HomeBlockItem;
import com.brabevel.youyicoo.data.entity.ItemData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Type("ArticleList")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleLists implements HomeBlockItem, ItemData, IReadRecord, ICommentObj {
    @Id
    private String id;
    private String title;
    private int cid;
    private String cname;
    private int did;
    private int uid;
    private String coverImage;
    private String shareUrl;
    private String shareTitle;
    private String shareImg;

    /**
     * Bound from is_like and afterwards flipped locally by updateLikeStatus, together with the
     * like count.
     */
    @JsonProperty("is_like")
    private boolean isLikes;

    private String attachment;
    private int like;
    private int hit;
    private int status;
    /**
     * Raw flag as received; isFree counts only 1 as free, while getIsFreeValue exposes the raw
     * number.
     */
    private int isFree;
    private String reason;
    private String author;

    private String source;
    /**
     * isVip counts only 1 as VIP, so 0, 2 or any other value reads as not VIP.
     */
    private int vip;
    private double price;
    private long date;
    private String tags;
    private String sortId;
    private String sortName;
    private int updateTime;
    private Object extra;
    private int pageId;
    private String itemDataName;
    private int itemDataType;
    private long readTime;
    @JsonProperty("seo_title")
    private String seoTitle;

    @JsonProperty("seo_keywords")
    private String seoKeywords;

    @JsonProperty("seo_description")
    private String seoDescription;

    /**
     * Field initializers run in declaration order before any parsed value is assigned, so
     * generatePurchase sees id still null and this Purchase starts with a null goods id and goods
     * type 4; covertPurchase(getPurchase()) restamps it in place with the id held at that moment.
     */
    private Purchase purchase = generatePurchase();

    /**
     * Evaluated once from the initial Purchase during construction; being a copied boolean, it
     * does not follow later changes to that Purchase or a replacement passed to setPurchase.
     */
    public boolean showShadow = purchase.isFree();

    /**
     * Marked resolve = true, like nextArticle, so the converter may fetch it by link; getContent
     * and setContent both go through this object.
     */
    @Relationship(resolve = true,value = "content")
    private ArticleContent articleContent;

    @Relationship("doctor")
    private Doctors doctor;
    @Relationship(resolve = true,value = "next")
    private ArticleLists nextArticle;
    @Relationship("recommends")
    private List<ArticleLists> recommends;

    private String introduce;


    /**
     * True when attachment is neither null nor empty, as TextUtils.isEmpty decides.
     */
    public boolean hasAttachment() {
        return !TextUtils.isEmpty(attachment);
    }

    /**
     * Stamps this article's id and goods type 4 onto the given Purchase in place and returns that
     * same instance.
     */
    public Purchase covertPurchase(@NotNull Purchase purchase) {
        // Any goods id or type already on the argument is overwritten, and if id is still null the
        // goods id becomes null.
        purchase.setGoodsId(id);
        purchase.setGoodsType(4);
        return purchase;
    }

    /**
     * Returns a new Purchase on each call, unlike covertPurchase, which changes its argument; the
     * purchase field initializer calls it before id has a value.
     */
    public Purchase generatePurchase() {
        Purchase purchase = new Purchase();
        purchase.setGoodsId(id);
        purchase.setGoodsType(4);
        return purchase;
    }

    public ArticleContent getArticleContent() {
        return articleContent;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getAuthor() {
        return author;
    }

    public int getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getContent() {
        // Gives an empty string only when no ArticleContent is bound; otherwise it returns
        // whatever ArticleContent.getContent returns.
        return articleContent == null ? "":articleContent.getContent();
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getDate() {
        return date;
    }

    public int getDid() {
        return did;
    }

    public Doctors getDoctor() {
        return doctor;
    }

    public int getHit() {
        return hit;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsFreeValue() {
        return isFree;
    }

    public int getLike() {
        return like;
    }

    public boolean isLikes() {
        return isLikes;
    }

    public ArticleLists getNextArticle() {
        return nextArticle;
    }

    public double getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public List<ArticleLists> getRecommends() {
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

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getVip() {
        return vip;
    }

    public boolean isFree() {
        return isFree == 1;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public void setArticleContent(ArticleContent articleContent) {
        this.articleContent = articleContent;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setDoctor(Doctors doctor) {
        this.doctor = doctor;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLikes(boolean likes) {
        isLikes = likes;
    }

    public void setNextArticle(ArticleLists nextArticle) {
        this.nextArticle = nextArticle;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecommends(List<ArticleLists> recommends) {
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    @NotNull
    public String getItemDataName() {
        // An empty string stands in for null so the @NotNull contract holds before setItemDataName
        // runs.
        return itemDataName == null ? "" : itemDataName;
    }

    @Override
    public int getItemDataType() {
        return itemDataType;
    }

    @Override
    public void setItemDataName(@NotNull String itemDataName) {
        this.itemDataName = itemDataName;
    }

    @Override
    public void setItemDataType(int type) {
        itemDataType = type;
    }


    @Override
    @Nullable
    public Object getExtra() {
        return extra;
    }

    @Override
    public void setExtra(@Nullable Object extra) {
        this.extra = extra;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public long getReadTime() {
        return readTime;
    }


    @Override
    public void setReadTime(long time) {
        readTime = time;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setContent(String content) {
        // With no ArticleContent bound, the text is dropped and no ArticleContent is created, so
        // getContent keeps returning an empty string.
        if (articleContent != null) {
            articleContent.setContent(content);
        }
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public String getSeoKeywords() {
        return seoKeywords;
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords;
    }

    public String getSeoDescription() {
        return seoDescription;
    }

    public void setSeoDescription(String seoDescription) {
        this.seoDescription = seoDescription;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * Flips isLikes, then moves the count in the same direction: with like 5 and isLikes false,
     * the flag turns true and like becomes 6.
     */
    public void updateLikeStatus(){
        this.isLikes = !isLikes;
        if (isLikes) {
            this.like++;
        } else {
            this.like--;
        }
        // Keeps the count from going negative: with like 0 and isLikes true, the flag turns false,
        // like drops to -1 and is reset to 0.
        if (this.like < 0) {
            this.like = 0;
        }
    }
}
