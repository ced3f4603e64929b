/*
 * Model for JSON:API type "Read". It uses the same keys as ReadRecord plus read_obj_info, held as
 * Number so any JSON numeric form binds. As a TypeBlock, it reports item type 29999.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

@Type("Read")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReadsHistory extends TypeBlock {

    @Id
    private String id;

    /**
     * Fields are private and have no accessors in this class.
     */
    @JsonProperty("read_obj_id")
    private Number readObjId;

    @JsonProperty("read_obj")
    private Number readObj;

    @JsonProperty("user_id")
    private Number userId;

    @JsonProperty("update_time")
    private Number updateTime;

    @JsonProperty("read_obj_info")
    private Number readObjInfo;
}
