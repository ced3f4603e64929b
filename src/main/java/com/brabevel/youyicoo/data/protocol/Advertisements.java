/*
 * Holds one advertisement from a JSON:API resource of type Advtisement, with its image, name, link
 * and id, and lets it sit in a home-screen block through the HomeBlockItem methods. The four
 * annotated fields are filled when the resource is parsed, and attributes the class does not
 * declare are skipped. The item-data name and type, the extra object and the page id carry no JSON
 * annotation and are read and written through the HomeBlockItem overrides.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.HomeBlockItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type("Advtisement")
public class Advertisements implements HomeBlockItem {

    @Id
    private String id;

    @JsonProperty("adv_img")
    private String advImg;

    @JsonProperty("adv_name")
    private String advName;

    @JsonProperty("adv_url")
    private String advUrl;

    private String itemDataName;
    private int itemDataType;
    /**
     * Untyped payload handed in through setExtra; nothing in this class reads it.
     */
    private Object extra;
    private int pageId;

    public String getAdvImg() {
        return advImg;
    }

    public String getAdvName() {
        return advName;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public String getId() {
        return id;
    }

    @Override
    @NotNull
    public String getItemDataName() {
        // Null is turned into an empty string, so the @NotNull contract holds even before
        // setItemDataName has been called.
        return itemDataName == null ? "" : itemDataName;
    }

    @Override
    public int getItemDataType() {
        return itemDataType;
    }

    public void setAdvImg(String advImg) {
        this.advImg = advImg;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setItemDataName(@NotNull String name) {
        itemDataName = name;
    }

    @Override
    public void setItemDataType(int type) {
        itemDataType = type;
    }

    @Override
    @Nullable
    public Object getExtra() {
        return extra;
    }

    @Override
    public void setExtra(@Nullable Object extra) {
        this.extra = extra;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
