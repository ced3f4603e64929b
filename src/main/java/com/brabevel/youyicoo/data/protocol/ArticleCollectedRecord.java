/*
 * Maps a "Collect" JSON:API resource whose collectDetail relationship is read as ArticleLists;
 * getData hands that same object to code that works through the CollectedRecord base as ItemData.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.ItemData;

/**
 * 收藏相关协议
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Type("Collect")
public class ArticleCollectedRecord extends CollectedRecord{
    @Relationship("collectDetail")
    private ArticleLists collectDetail;

    public ArticleLists getCollectDetail() {
        return collectDetail;
    }

    public void setCollectDetail(ArticleLists collectDetail) {
        this.collectDetail = collectDetail;
    }

    /**
     * Same reference as getCollectDetail; null while the relationship is unset.
     */
    @Override
    public ItemData getData() {
        return collectDetail;
    }
}
