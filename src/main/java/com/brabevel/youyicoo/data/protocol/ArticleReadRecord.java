/*
 * Specializes ReadRecord for JSON:API resources of type Read whose readDetail relationship is an
 * article, and returns that article from getData as the record's ItemData. If the relationship is
 * absent, getData returns null.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type("Read")
public class ArticleReadRecord extends ReadRecord {

    @Relationship("readDetail")
    private ArticleLists readDetail;

    @Override
    public ItemData getData() {
        return readDetail;
    }

    public ArticleLists getReadDetail() {
        return readDetail;
    }

    public void setReadDetail(ArticleLists readDetail) {
        this.readDetail = readDetail;
    }
}
