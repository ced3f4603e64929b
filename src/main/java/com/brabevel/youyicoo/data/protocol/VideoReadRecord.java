/*
 * Read-history entry of JSON:API type Read whose readDetail relationship holds the watched video;
 * getData hands that video back as the record's generic item.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

@Type("Read")
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoReadRecord extends ReadRecord {
    @Relationship("readDetail")
    private VideoLists readDetail;

    @Override
    public ItemData getData() {
        return readDetail;
    }

    public VideoLists getReadDetail() {
        return readDetail;
    }

    public void setReadDetail(VideoLists readDetail) {
        this.readDetail = readDetail;
    }
}
