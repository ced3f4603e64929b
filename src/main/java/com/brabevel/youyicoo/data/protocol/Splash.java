/*
 * Model of a splash entry for JSON:API type "Splash": a name, a cover image, a target url and an
 * ordering value from order_list. Only order_list is renamed, while name, coverImage and url bind
 * by their field names.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

@Type("Splash")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Splash {

    /**
     * Filled from the JSON:API resource id.
     */
    @Id
    private String id;
    private String name;

    /**
     * Stored as a primitive int, so a missing order_list reads as 0.
     */
    @JsonProperty("order_list")
    private int orderList;
    private String coverImage;
    private String url;

    public String getCoverImage() {
        return coverImage;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns Number although the field is int, so the value is autoboxed to an Integer on each
     * call.
     */
    public Number getOrderList() {
        return orderList;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes an int, which matches the field rather than the getter's Number type.
     */
    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
