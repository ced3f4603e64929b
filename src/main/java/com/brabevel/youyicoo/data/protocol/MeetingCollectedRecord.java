/*
 * Maps a "Collect" resource whose collectDetail relationship is read as MeetingLists; it shares
 * that type name with the article and video records, so the class chosen for reading decides the
 * detail type.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

/**
 * 收藏相关协议
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Type("Collect")
public class MeetingCollectedRecord extends CollectedRecord{
    @Relationship("collectDetail")
    private MeetingLists collectDetail;

    public MeetingLists getCollectDetail() {
        return collectDetail;
    }

    public void setCollectDetail(MeetingLists collectDetail) {
        this.collectDetail = collectDetail;
    }

    /**
     * Null if the payload carried no collectDetail.
     */
    @Override
    public ItemData getData() {
        return collectDetail;
    }
}
