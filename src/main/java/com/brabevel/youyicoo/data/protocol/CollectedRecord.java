/*
 * Holds the fields shared by every collect record: a JSON:API id and snake_case attributes bound
 * by Jackson. Subclasses add a typed collectDetail relationship and expose it through getData.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.brabevel.youyicoo.data.entity.ItemData;

/**
 * 收藏
 */

public abstract class CollectedRecord {
    /**
     * JSON:API resource id, taken from the document's id rather than from its attributes.
     */
    @Id
    private String id;
    @JsonProperty("update_time")
    private long updateTime;
	private String IP;
    @JsonProperty("collect_obj")
    private int collectObj;
    @JsonProperty("collect_obj_id")
    private int collectObjId;
    @JsonProperty("user_devid")
    private int userDevid;
    @JsonProperty("user_id")
    private int userId;

    public int getCollectObj() {
        return collectObj;
    }

    public int getCollectObjId() {
        return collectObjId;
    }

    public String getIP() {
        return IP;
    }

    public String getId() {
        return id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserDevid() {
        return userDevid;
    }

    public int getUserId() {
        return userId;
    }

    public void setCollectObj(int collectObj) {
        this.collectObj = collectObj;
    }

    public void setCollectObjId(int collectObjId) {
        this.collectObjId = collectObjId;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserDevid(int userDevid) {
        this.userDevid = userDevid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Each subclass returns its own collectDetail field, so the concrete ItemData type depends on
     * which subclass was used to read the record.
     */
    public abstract ItemData getData();
}
