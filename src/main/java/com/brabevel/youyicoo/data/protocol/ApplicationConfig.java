/*
 * Maps the JSON:API resource of type AppConfig onto a flat bean of site-wide settings: about and
 * contact text, service and protocol documents, download URL, branding and SEO keywords.
 * Snake_case keys are bound through @JsonProperty, and attributes the class does not declare are
 * skipped rather than failing the parse. Every accessor is a plain get or set with no defaults, so
 * any attribute absent from the response reads back as null.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

@Type("AppConfig")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationConfig {

    @Id
    private String id;

    @JsonProperty("about_us")
    private String aboutUs;

    @JsonProperty("adv_service")
    private String advService;

    private String copyright;

    @JsonProperty("contact_us")
    private String contactUs;

    @JsonProperty("app_download_url")
    private String appDownloadUrl;
    private String description;

    @JsonProperty("live_service")
    private String liveService;
    private String logo;
    private String mobile;
    private String name;
    private String title;

    /**
     * The JSON key here is wx_pulbic while the field is wxPublic; binding goes by the annotation
     * value, so changing that string changes which attribute is read.
     */
    @JsonProperty("wx_pulbic")
    private String wxPublic;


    @JsonProperty("private_protocol")
    private String privateProtocol;

    @JsonProperty("use_protocol")
    private String useProtocol;

    private String keywords;

    public String getId() {
        return id;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public String getAdvService() {
        return advService;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDescription() {
        return description;
    }

    public String getLiveService() {
        return liveService;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPrivateProtocol() {
        return privateProtocol;
    }

    public String getTitle() {
        return title;
    }

    public String getUseProtocol() {
        return useProtocol;
    }

    public String getWxPublic() {
        return wxPublic;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public void setAdvService(String advService) {
        this.advService = advService;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveService(String liveService) {
        this.liveService = liveService;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivateProtocol(String privateProtocol) {
        this.privateProtocol = privateProtocol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseProtocol(String useProtocol) {
        this.useProtocol = useProtocol;
    }

    public void setWxPublic(String wxPublic) {
        this.wxPublic = wxPublic;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
