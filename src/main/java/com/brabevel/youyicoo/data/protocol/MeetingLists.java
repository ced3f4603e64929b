/*
 * Holds one meeting record parsed from a JSON API resource of type "MeetingList", with its doctor,
 * channel, venues, videos and modules attached as relationships. It also serves as a home-list
 * item, a read-history entry and a comment target, so it carries list metadata (item type, name,
 * page id, extra) and a read time next to the server fields. The live status code drives the two
 * status helpers, and the charge flags are read as raw ints or through boolean helpers. Purchase
 * objects are stamped with this meeting's id and goods type 2 before they are used for an order.
 */
package com.brabevel.youyicoo.data.protocol;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.HomeBlockItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unknown attributes in the payload are skipped instead of failing the parse, and the type name
 * ties this class to "MeetingList" resources.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "MeetingList")
public class MeetingLists implements HomeBlockItem, IReadRecord, ICommentObj, Cloneable {
    /**
     * These codes are the values liveStatus is compared against; meetingStatus treats 1 and 2
     * specially, and isEndLive treats 3 and 4 alike as ended.
     */
    public static final int LIVE_MEETING_STATUS = 1;//未直播
    public static final int LIVE_LIVING_STATUS = 2;//正在直播
    public static final int LIVE_END_STATUS = 3;//已结束
    public static final int LIVE_PLAY_BACK_STATUS = 4;//支持视频回放

    /**
     * Filled from the JSON API resource id; generatePurchase and covertPurchase copy it into a
     * Purchase as the goods id.
     */
    @Id
    private String                         id;
    private String                         meetingName;
    private String                         meetingSponsor;//主办方
    private String                         meetingCosponsor;//联办方
    private String                         meetingOrganizer;//承办方
    private String                         realCity;
    private String                         meetingProvince;
    private String                         meetingCity;
    private String                         meetingArea;
    private String                         meetingVenue;
    private String                         meetingAddress;
    private String                         leverFirs;
    private String                         leverFirstName;
    private String                         description;
    private String                         coverImage;
    private String                         wapCoverImg;
    private long                           startDate;
    private long                           endDate;
    private long                           addDate;
    private int                            status;
    private int                            like;
    private int                            hit;
    private int                            uid;
    private int                            did;
    private double                         price;
    private double                         backPrice;
    /**
     * Primitive int, so a payload without this attribute leaves it at 0, which matches none of the
     * four status constants.
     */
    private int                            liveStatus;//1未直播，2正在直播，3、4直播结束
    /**
     * Raw flag: isFree() reports true only for 1, and getIsFreeValue exposes the number itself.
     */
    private int                            isFree;//1为免费
    private int                            vip;//是否为vip会员可以免费观看
    /**
     * Runs during field initialization, before the constructor body or the parser can assign id,
     * so the Purchase built here starts with a null goods id and goods type 2.
     */
    private Purchase                       purchase = generatePurchase();
    /**
     * The doctor, venues, channel and modules relationships are filled from related resources when
     * the parser links them; when a relationship is absent its field stays null.
     */
    @Relationship(value = "doctor")
    private Doctors                        doctor;
    @Relationship(value = "venues")
    private List<MeetingLists>             venues;
    @Relationship(value = "channel")
    private ChannelLists                   channel;
    /**
     * With resolve = true the JSON API converter may fetch the videos through the relationship
     * link rather than relying only on included resources.
     */
    @Relationship(value = "videos", resolve = true)
    private List<VideoLists>               videoLists;
    @Relationship(value = "modules")
    private List<MeetingModules>           modules;
    /**
     * Boxed Boolean mapped from "is_like", so it stays null when the attribute is missing; callers
     * that unbox it must check for null first.
     */
    @JsonProperty("is_like")
    private Boolean                        isLikes;

    //阅读记录添加阅读时间
    private long readTime;

    //分享
    private String shareTitle;
    private String shareImg;
    private String shareUrl;

    /**
     * These list-item fields back the HomeBlockItem methods near the end of the class and are set
     * by the code that places this meeting into a list.
     */
    private   int         itemDataType;
    private   String      itemDataName;
    private   int         pageId;
    /**
     * Arbitrary attachment for the list item; it may be null, and nothing in this class reads its
     * contents.
     */
    @Nullable
    private   Object      extra;

    public MeetingLists() {
    }

    /**
     * Builds a new Purchase from the current id with goods type 2; called again after id is set,
     * it returns a Purchase that carries the real id.
     */
    public Purchase generatePurchase() {
        Purchase purchase = new Purchase();
        purchase.setGoodsId(id);
        purchase.setGoodsType(2);
        return purchase;
    }

    //订单数据封装
    public Purchase covertPurchase(@NotNull Purchase p) {
        // Modifies the given Purchase in place and returns that same instance, overwriting any
        // goods id and type it held with this meeting's id and 2.
        p.setGoodsId(id);
        p.setGoodsType(2);
        return p;
    }

    //会议直播状态
    public String meetingStatus() {
        // Maps the live code to a display label: 1 gives "not yet live", 2 gives "live now".
        switch (liveStatus) {
            case LIVE_MEETING_STATUS:
                return "未直播";
            case LIVE_LIVING_STATUS:
                return "正在直播";
            // Every other value lands here, including 3, 4 and an unset 0, so all of them show the
            // ended label.
            default:
                return "已结束";
        }
    }

    /**
     * Compares the raw flag with 1: 1 returns true, while 0, 2 or any other value return false.
     */
    public boolean isFree() {
        return isFree == 1;
    }

    public ChannelLists getChannel() {
        return channel;
    }

    /**
     * True only for 3 or 4; 1, 2, 0 and any other value return false.
     */
    public boolean isEndLive() {
        return liveStatus == LIVE_END_STATUS || liveStatus == LIVE_PLAY_BACK_STATUS;
    }

    public void setChannel(ChannelLists channel) {
        this.channel = channel;
    }

    public String getId() {
        return id;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingSponsor() {
        return meetingSponsor;
    }

    public String getMeetingCosponsor() {
        return meetingCosponsor;
    }

    public String getMeetingOrganizer() {
        return meetingOrganizer;
    }

    public String getRealCity() {
        return realCity;
    }

    public String getMeetingProvince() {
        return meetingProvince;
    }

    public String getMeetingCity() {
        return meetingCity;
    }

    public String getMeetingArea() {
        return meetingArea;
    }

    public String getMeetingVenue() {
        return meetingVenue;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public String getLeverFirs() {
        return leverFirs;
    }

    public String getLeverFirstName() {
        return leverFirstName;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getWapCoverImg() {
        return wapCoverImg;
    }

    /**
     * wap cover img 优先显示
     */
    public String getMeetingCover() {
        // TextUtils.isEmpty treats both null and "" as empty, so for example a null wap image with
        // coverImage "a.jpg" returns "a.jpg"; when both are empty, coverImage is returned as it
        // is, possibly null.
        return !TextUtils.isEmpty(wapCoverImg) ? wapCoverImg : coverImage;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getAddDate() {
        return addDate;
    }

    public int getStatus() {
        return status;
    }

    public int getLike() {
        return like;
    }

    public int getHit() {
        return hit;
    }

    public int getUid() {
        return uid;
    }

    public int getDid() {
        return did;
    }

    public double getPrice() {
        return price;
    }

    public double getBackPrice() {
        return backPrice;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public Doctors getDoctor() {
        return doctor;
    }

    public List<MeetingLists> getVenues() {
        return venues;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<VideoLists> getVideoLists() {
        return videoLists;
    }

    /**
     * Returns the diversityName field declared just below; it has no JSON annotation, so it is
     * filled by a matching attribute name or by the setter.
     */
    public String getDiversityName() {
        return diversityName;
    }

    private String diversityName;

    public List<MeetingModules> getModules() {
        return modules;
    }

    /**
     * Returns the stored instance, so changes made by callers to the charge or goods fields are
     * seen by every later reader of this meeting.
     */
    public Purchase getPurchase() {
        return purchase;
    }

    /**
     * Raw free flag for callers that need the number rather than the boolean from isFree().
     */
    public int getIsFreeValue() {
        return isFree;
    }

    public int getVip() {
        return vip;
    }

    /**
     * True only when the vip flag is exactly 1; any other value returns false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * May return null when is_like was absent.
     */
    public Boolean getLikes() {
        return isLikes;
    }

    public void setLikes(Boolean likes) {
        isLikes = likes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setMeetingSponsor(String meetingSponsor) {
        this.meetingSponsor = meetingSponsor;
    }

    public void setMeetingCosponsor(String meetingCosponsor) {
        this.meetingCosponsor = meetingCosponsor;
    }

    public void setMeetingOrganizer(String meetingOrganizer) {
        this.meetingOrganizer = meetingOrganizer;
    }

    public void setRealCity(String realCity) {
        this.realCity = realCity;
    }

    public void setMeetingProvince(String meetingProvince) {
        this.meetingProvince = meetingProvince;
    }

    public void setMeetingCity(String meetingCity) {
        this.meetingCity = meetingCity;
    }

    public void setMeetingArea(String meetingArea) {
        this.meetingArea = meetingArea;
    }

    public void setMeetingVenue(String meetingVenue) {
        this.meetingVenue = meetingVenue;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public void setLeverFirs(String leverFirs) {
        this.leverFirs = leverFirs;
    }

    public void setLeverFirstName(String leverFirstName) {
        this.leverFirstName = leverFirstName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setWapCoverImg(String wapCoverImg) {
        this.wapCoverImg = wapCoverImg;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setBackPrice(double backPrice) {
        this.backPrice = backPrice;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setDoctor(Doctors doctor) {
        this.doctor = doctor;
    }

    public void setVenues(List<MeetingLists> venues) {
        this.venues = venues;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setVideoLists(List<VideoLists> videoLists) {
        this.videoLists = videoLists;
    }

    public void setModules(List<MeetingModules> modules) {
        this.modules = modules;
    }

    /**
     * Replaces the Purchase wholesale; passing null removes it, and later getPurchase calls then
     * return null.
     */
    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setDiversityName(String diversityName) {
        this.diversityName = diversityName;
    }

    @Override
    public long getReadTime() {
        return readTime;
    }

    @Override
    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    @Override
    public int getItemDataType() {
        return itemDataType;
    }

    @Override
    @NotNull
    public String getItemDataName() {
        // Turns a null name into "" so the @NotNull contract of the interface holds even before
        // setItemDataName is called.
        return itemDataName == null ? "" : itemDataName;
    }

    @Override
    public void setItemDataType(int itemDataType) {
        this.itemDataType = itemDataType;
    }

    @Override
    public void setItemDataName(@NotNull String name) {
        this.itemDataName = name;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Nullable
    @Override
    public Object getExtra() {
        // Returns whatever setExtra last stored, or null if nothing was set.
        return extra;
    }

    @Override
    public void setExtra(@Nullable Object obj) {
        this.extra = obj;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null" and calls toString on the nested
        // purchase, doctor, lists and channel.
        return "MeetingLists{" +
                "id='" + id + '\'' +
                ", meetingName='" + meetingName + '\'' +
                ", meetingSponsor='" + meetingSponsor + '\'' +
                ", meetingCosponsor='" + meetingCosponsor + '\'' +
                ", meetingOrganizer='" + meetingOrganizer + '\'' +
                ", realCity='" + realCity + '\'' +
                ", meetingProvince='" + meetingProvince + '\'' +
                ", meetingCity='" + meetingCity + '\'' +
                ", meetingArea='" + meetingArea + '\'' +
                ", meetingVenue='" + meetingVenue + '\'' +
                ", meetingAddress='" + meetingAddress + '\'' +
                ", leverFirs='" + leverFirs + '\'' +
                ", leverFirstName='" + leverFirstName + '\'' +
                ", description='" + description + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", wapCoverImg='" + wapCoverImg + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", addDate=" + addDate +
                ", status=" + status +
                ", like=" + like +
                ", hit=" + hit +
                ", uid=" + uid +
                ", did=" + did +
                ", price=" + price +
                ", backPrice=" + backPrice +
                ", liveStatus=" + liveStatus +
                ", isFree=" + isFree +
                ", vip=" + vip +
                ", purchase=" + purchase +
                ", doctor=" + doctor +
                ", venues=" + venues +
                ", channel=" + channel +
                ", videoLists=" + videoLists +
                ", modules=" + modules +
                ", readTime=" + readTime +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", itemDataType=" + itemDataType +
                ", itemDataName='" + itemDataName + '\'' +
                ", extra=" + extra +
                ", pageId=" + pageId +
                '}';
    }

    @Override
    public MeetingLists clone() {
        // Starts as null so that the catch path has a value to return.
        MeetingLists obj = null;
        try {
            // Object.clone makes a shallow copy: the clone shares the same Purchase, doctor,
            // channel, venue, video and module objects with the original.
            obj = (MeetingLists) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here; if it ever
            // did, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return obj;
    }
}
