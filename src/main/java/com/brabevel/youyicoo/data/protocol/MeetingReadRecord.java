/*
 * Represents a read-history entry of JSON API type "Read" whose readDetail relationship points at
 * a meeting. getData exposes that meeting through the ItemData interface for generic read-record
 * handling.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "Read")
public class MeetingReadRecord extends ReadRecord {

    @Relationship(value = "readDetail")
    private MeetingLists readDetail;

    public MeetingReadRecord() {
    }

    public MeetingLists getReadDetail() {
        return readDetail;
    }

    public void setReadDetail(MeetingLists readDetail) {
        this.readDetail = readDetail;
    }

    @Override
    public ItemData getData() {
        // Returns the linked meeting, or null when the relationship was not filled; this compiles
        // because MeetingLists is an ItemData.
        return readDetail;
    }
}
