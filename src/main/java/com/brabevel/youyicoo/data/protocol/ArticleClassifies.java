/*
 * Article category decoded from a JSON:API "ArticleClassify" resource and shown as a list item of
 * data type 0, labelled by its class name.
 */
package com.brabevel.youyicoo.data.protocol;

import com.brabevel.youyicoo.data.entity.ItemData;
import com.github.jasminb.jsonapi.annotations.Type;

import org.jetbrains.annotations.NotNull;

@Type("ArticleClassify")
public class ArticleClassifies extends BaseClassifies implements ItemData {

    @Override
    public int getItemDataType() {
        return 0;
    }

    @NotNull
    @Override
    public String getItemDataName() {
        return getClassName();
    }
}
