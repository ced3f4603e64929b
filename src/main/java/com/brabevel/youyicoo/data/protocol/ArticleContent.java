/*
 * JSON:API resource model for an article body; Jackson fills it and skips unknown attributes.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

/**
 * Body of an article (the "content" include); content is Base64 text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Type("ArticleContent")
public class ArticleContent {
    /**
     * The jsonapi converter fills this from the resource's id member rather than from its
     * attributes.
     */
    @Id
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
