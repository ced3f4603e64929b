/*
 * Wraps a HomepageItem resource as an id plus a list of HomeBlockItem entries.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.HomeBlockItem;
import com.brabevel.youyicoo.util.HomepageItemJsonDeserializer;

import java.util.List;

/**
 * Jackson hands the reading of this class to HomepageItemJsonDeserializer instead of using its
 * default bean mapping.
 */
@JsonDeserialize(using = HomepageItemJsonDeserializer.class)
@Type("HomepageItem")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomepageItemBlock {
    @Id
    private String id;

    /**
     * Entries are typed by the HomeBlockItem interface, so one list can hold different item
     * classes side by side.
     */
    private List<HomeBlockItem> typeBlocks;

    public String getId() {
        return id;
    }

    public List<HomeBlockItem> getTypeBlocks() {
        return typeBlocks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeBlocks(List<HomeBlockItem> typeBlocks) {
        this.typeBlocks = typeBlocks;
    }
}
