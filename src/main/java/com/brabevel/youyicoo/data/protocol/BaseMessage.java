/*
 * Binds a JSON:API resource of type Message into a Serializable bean holding its text, id, owning
 * user id, message type and add time. The snake_case keys uid, message_type and add_time are
 * mapped through @JsonProperty, and unknown attributes are skipped on parse. Because the class is
 * Serializable, a whole instance can be put into an Android Bundle or Intent extra.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("Message")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseMessage implements Serializable {
    private String content;
    @Id
    private String id;

    /**
     * The JSON key is uid, but the value is kept as a String rather than a number.
     */
    @JsonProperty("uid")
    private String userId;

    /**
     * Kept as a raw int, and this class defines no meaning for its values.
     */
    @JsonProperty("message_type")
    private int messageType;

    /**
     * Raw number from add_time; this class does not fix its unit, so check it before formatting it
     * as a date.
     */
    @JsonProperty("add_time")
    private long addTime;

    public long getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
