/*
 * Maps a "Collect" resource whose collectDetail relationship is read as VideoLists; unknown JSON
 * fields are skipped instead of failing the read.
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
public class VideoCollectedRecord extends CollectedRecord{
    @Relationship("collectDetail")
    private VideoLists collectDetail;

    public VideoLists getCollectDetail() {
        return collectDetail;
    }

    public void setCollectDetail(VideoLists collectDetail) {
        this.collectDetail = collectDetail;
    }

    /**
     * Exposes the video list through the base ItemData view, giving the same reference as
     * getCollectDetail.
     */
    @Override
    public ItemData getData() {
        return collectDetail;
    }
}
