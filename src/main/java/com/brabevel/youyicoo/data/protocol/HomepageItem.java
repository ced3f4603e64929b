/*
 * Describes one block on a home page, read as a HomepageItem resource: its page, position, name,
 * type codes, and a block_info payload whose type is the parameter T. It also implements
 * HomeBlockItem. The interface's page id is the same field as page_id, while extra, itemDataName
 * and itemDataType are fields set by callers. showHomeTab picks blocks by blockType, and toString
 * prints only the identifying fields.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.seldedor.data.AnyKt;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.HomeBlockItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Type("HomepageItem")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomepageItem<T> implements HomeBlockItem {

    @Id
    private String id;
    /**
     * getPageId and setPageId from HomeBlockItem read and write this same field, so the interface
     * and the JSON share one value.
     */
    @JsonProperty("page_id")
    private int pageId;
    @JsonProperty("block_id")
    private int blockId;
    /**
     * Holds the block's position as an integer, and this class never sorts by it.
     */
    @JsonProperty("order_list")
    private int orderList;
    @JsonProperty("block_name")
    private String blockName;
    @JsonProperty("block_type")
    private int blockType;
    @JsonProperty("block_display_type")
    private int blockDisplayType;
    @JsonProperty("block_display_id")
    private int blockDisplayId;

    /**
     * T is erased at run time, so the concrete object stored here depends on the type information
     * the deserializer is given.
     */
    @JsonProperty("block_info")
    private T blockInfo;

    private Object extra;
    private String itemDataName;
    private int itemDataType;

    public String getId() {
        return id;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getOrderList() {
        return orderList;
    }

    public String getBlockName() {
        return blockName;
    }

    public int getBlockType() {
        return blockType;
    }

    public int getBlockDisplayType() {
        return blockDisplayType;
    }

    public int getBlockDisplayId() {
        return blockDisplayId;
    }

    public T getBlockInfo() {
        return blockInfo;
    }

    @Nullable
    @Override
    public Object getExtra() {
        return extra;
    }

    @NotNull
    @Override
    public String getItemDataName() {
        // Returns the empty string for a null name, meeting the @NotNull contract.
        return itemDataName == null ? "" : itemDataName;
    }

    @Override
    public int getItemDataType() {
        return itemDataType;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public void setBlockDisplayType(int blockDisplayType) {
        this.blockDisplayType = blockDisplayType;
    }

    public void setBlockDisplayId(int blockDisplayId) {
        this.blockDisplayId = blockDisplayId;
    }

    public void setBlockInfo(T blockInfo) {
        this.blockInfo = blockInfo;
    }

    @Override
    public void setExtra(@Nullable Object extra) {
        this.extra = extra;
    }

    @Override
    public void setItemDataName(@NotNull String name) {
      this.itemDataName = name;
    }

    @Override
    public void setItemDataType(int type) {
        this.itemDataType = type;
    }


    /**
     * Passes blockType to AnyKt.equalsAny with the candidates 1, 2, 3, 4 and 6. The value 5 is not
     * among them.
     */
    public boolean showHomeTab(){
        return AnyKt.equalsAny(blockType,1,2,3 ,4,6);
    }

    @Override
    public String toString() {
        // Leaves out blockInfo, extra, itemDataName and itemDataType, so printing an item never
        // renders its payload.
        return "HomepageItem{" +
                "id='" + id + '\'' +
                ", pageId=" + pageId +
                ", blockId=" + blockId +
                ", orderList=" + orderList +
                ", blockName='" + blockName + '\'' +
                ", blockType=" + blockType +
                ", blockDisplayType=" + blockDisplayType +
                ", blockDisplayId=" + blockDisplayId +
                '}';
    }
}
