/*
 * Holds one ChannelList resource from a JSON:API document, which the jasminb converter reads
 * through Jackson into plain fields with getters and setters. Beyond the accessors, the only logic
 * is in two readers of liveStatus. isLive and getChannelState both compare liveStatus with the
 * same literal live, so isLive is true exactly when getChannelState returns its live label.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

@Type("ChannelList")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelLists extends TypeBlock{

    /**
     * The converter fills this from the id member of the resource object rather than from an
     * attribute, and it is kept as a String.
     */
    @Id
    private String id;
    private int channelId;
    private String channelName;
    private int channelType;
    private long startDate;
    private int meetingId;
    private int hit;
    private int like;
    private int did;
    private int uid;
    private int backStatus;
    private String captureImg;
    private String coverImage;
    /**
     * Code here compares this only against the literals end and live, so any other value,
     * including null, counts as neither state.
     */
    private String liveStatus;
    private String m3u8Url;
    private String liveUrl;
    private String publisher;
    private String publisherImg;

    public int getBackStatus() {
        return backStatus;
    }

    public String getCaptureImg() {
        return captureImg;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Maps liveStatus to a display label: end gives one fixed label, live gives another, and
     * anything else gives the empty string. For example, null gives the empty string. Calling
     * equals on the literal keeps a null liveStatus from throwing.
     */
    public String getChannelState() {
        if ("end".equals(liveStatus)) {
            return "未直播";
        }
        if ("live".equals(liveStatus)) {
            return "直播中";
        }
        return "";
    }

    public int getChannelType() {
        return channelType;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getDid() {
        return did;
    }

    public int getHit() {
        return hit;
    }

    public String getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublisherImg() {
        return publisherImg;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getUid() {
        return uid;
    }

    /**
     * True only for the exact, case-sensitive value live, so Live or null both give false.
     */
    public boolean isLive() {
        return "live".equals(liveStatus);
    }

    public void setBackStatus(int backStatus) {
        this.backStatus = backStatus;
    }

    public void setCaptureImg(String captureImg) {
        this.captureImg = captureImg;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setPublisherImg(String publisherImg) {
        this.publisherImg = publisherImg;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
