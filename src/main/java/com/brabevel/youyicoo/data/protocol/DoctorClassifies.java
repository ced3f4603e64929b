/*
 * Carries a DoctorClassify resource, an id and a name, and exposes both through IClassifies.
 */
package com.brabevel.youyicoo.data.protocol;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import org.jetbrains.annotations.NotNull;

@Type("DoctorClassify")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DoctorClassifies implements IClassifies {

    @Id
    private String id;
    private String name;

    @NonNull
    @Override
    public String getId() {
        return id;
    }

    @NotNull
    @Override
    public String getName() {
        // A missing name comes back as the empty string, so getName never returns null.
        return name == null ? "" : name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
