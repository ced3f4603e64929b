/*
 * Represents one node of a category tree bound from JSON, holding an id, a parent fid, a level
 * number, a display name, an op value and a list of child nodes of the same type, so a whole tree
 * arrives as one nested structure. Through IClassifies it exposes the id and uses className as the
 * name.
 */
package com.brabevel.youyicoo.data.protocol;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseClassifies implements IClassifies {

    /**
     * Child nodes of the same type, each with its own childs list, so the tree can be walked
     * recursively; the field stays null until it is bound or set.
     */
    private List<BaseClassifies> childs;

    @Id
    private String id;

    private int fid;

    private int lever;

    private String className;

    private int op;

    public List<BaseClassifies> getChilds() {
        return childs;
    }

    public String getClassName() {
        return className;
    }

    public int getFid() {
        return fid;
    }

    @Override
    @NonNull
    public String getId() {
        return id;
    }

    public int getLever() {
        return lever;
    }

    @Override
    @NotNull
    public String getName() {
        // The IClassifies name is the className field, so setClassName also changes what getName
        // returns.
        return className;
    }

    public int getOp() {
        return op;
    }

    public void setChilds(List<BaseClassifies> childs) {
        this.childs = childs;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLever(int lever) {
        this.lever = lever;
    }

    public void setOp(int op) {
        this.op = op;
    }
}
