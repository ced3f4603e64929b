/*
 * One VIP recharge option decoded from a JSON:API "VipMsgList" resource, with name, price and
 * message kept as text. The selection flag is never read from or written to JSON, so a list screen
 * can mark the chosen option freely.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

/**
 * A VIP recharge rule; isSelected is client state only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Type("VipMsgList")
public class ViperRechargeRule {
    @Id
    private String id;
    private String name;
    private String price;
    private String message;
    @JsonIgnore
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Jackson would otherwise take isSelected() as the getter of a "selected" property; annotating
     * both accessors keeps that out of JSON.
     */
    @JsonIgnore
    public boolean isSelected() {
        return isSelected;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
