/*
 * Holds the advertisements configured for one page, parsed from a JSON API "PageAdv" resource.
 * page_type selects the page, and adv_info parses into a list of AdvInfo entries, each with an
 * image, a link name and a link address.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "PageAdv")
public class PageAdvs {
    @Id
    private String id;
    //显示的页面
    @JsonProperty(value = "page_type")
    private int pageType;

    /**
     * Public field with no getter or setter; callers read the list directly, and it is null when
     * adv_info is absent.
     */
    @JsonProperty(value = "adv_info")
    public List<AdvInfo> advInfo;

    public PageAdvs() {
    }

    public String getId() {
        return id;
    }

    public int getPageType() {
        return pageType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public static class AdvInfo {
        @JsonProperty(value = "adv_img")
        private String advImg;
        @JsonProperty(value = "adv_name")
        private String advName;//广告链接名称
        @JsonProperty(value = "adv_url")
        private String advUrl;//广告链接地址

        public AdvInfo() {
        }

        public String getAdvImg() {
            return advImg;
        }

        public String getAdvName() {
            return advName;
        }

        public String getAdvUrl() {
            return advUrl;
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
    }




}
