/*
 * Describes one module of a meeting, parsed from a JSON API "MeetingModule" resource, with its
 * owning meeting id, a module name and content. As an ItemData it always reports the
 * meeting-module item type, and it uses the module name as its display name.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.IMeetingModule;
import com.brabevel.youyicoo.data.entity.ItemData;
import com.brabevel.youyicoo.data.entity.ItemDataKt;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
@Type(value = "MeetingModule")
public class MeetingModules extends TypeBlock implements IMeetingModule, ItemData {
    @Id
    private String id;
    private String meetingId;
    private String moduleName;
    private String moduleContent;

    public String getId() {
        return id;
    }

    public String getMeetingId() {
        return meetingId;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    public String getModuleContent() {
        return moduleContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleContent(String moduleContent) {
        this.moduleContent = moduleContent;
    }

    @Override
    public int getItemDataType() {
        // Fixed constant, so every module reports the same item type whatever its name or content.
        return ItemDataKt.ITEM_TYPE_MEETING_MODULE;
    }

    @NotNull
    @Override
    public String getItemDataName() {
        // A null name becomes "" to keep the @NotNull contract.
        return moduleName == null ? "" : moduleName;
    }

}
