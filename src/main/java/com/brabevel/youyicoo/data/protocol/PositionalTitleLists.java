/*
 * Holds one professional title option from a JSON API "PositionalTitleList" resource: its id and
 * the title text.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "PositionalTitleList")
public class PositionalTitleLists {
    @Id
    private String id;
    private String positionalTitle;

    public PositionalTitleLists() {
    }

    public String getId() {
        return id;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPositionalTitle(String positionalTitle) {
        this.positionalTitle = positionalTitle;
    }

}
