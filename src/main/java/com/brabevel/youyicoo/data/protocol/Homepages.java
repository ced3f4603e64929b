/*
 * Represents a Homepage resource: a page name, an app type code, and the list of item blocks on
 * that page. The blocks come from the homepageItem relationship, and each one is built as a
 * HomepageItemBlock, which uses its own custom deserializer.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;

import java.util.List;

/**
 * Resource type Homepage, with unknown attributes skipped rather than treated as errors.
 */
@Type("Homepage")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Homepages {

    @Id
    private String id;
    @JsonProperty("page_name")
    private String pageName;
    /**
     * app_type is kept as the raw integer code, with no mapping applied here.
     */
    @JsonProperty("app_type")
    private int appType;

    /**
     * Related homepageItem resources land here as HomepageItemBlock objects. No resolve flag is
     * set, so no links are followed and only data present in the document fills them.
     */
    @Relationship(value = "homepageItem")
    private List<HomepageItemBlock> homepageItems;

    public int getAppType() {
        return appType;
    }

    public List<HomepageItemBlock> getHomepageItems() {
        return homepageItems;
    }

    public String getId() {
        return id;
    }

    public String getPageName() {
        return pageName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setHomepageItems(List<HomepageItemBlock> homepageItems) {
        this.homepageItems = homepageItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
