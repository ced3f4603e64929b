/*
 * Abstract reading-history entry. It holds an id and numeric attributes for the object read, its
 * kind, the user and the update time. Each subclass supplies getData to return the read item as
 * ItemData.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.brabevel.youyicoo.data.entity.ItemData;

public abstract class ReadRecord {

    /**
     * Filled from the JSON:API resource id rather than an attribute.
     */
    @Id
    private String id;

    /**
     * Read as an int, so a JSON value outside the int range cannot bind here.
     */
    @JsonProperty("read_obj_id")
    private int readObjId;

    @JsonProperty("read_obj")
    private int readObj;

    @JsonProperty("user_id")
    private int userId;

    /**
     * A long, unlike the other numeric attributes, which are int.
     */
    @JsonProperty("update_time")
    private long updateTime;

    public String getId() {
        return id;
    }

    public int getReadObj() {
        return readObj;
    }

    public int getReadObjId() {
        return readObjId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReadObj(int readObj) {
        this.readObj = readObj;
    }

    public void setReadObjId(int readObjId) {
        this.readObjId = readObjId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Each subclass returns the item that was read.
     */
    public abstract ItemData getData();
}
