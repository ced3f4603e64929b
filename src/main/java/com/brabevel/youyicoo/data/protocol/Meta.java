package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Relationship meta of a comment's newestReplys: {"total": N}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Meta {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
