/*
 * Deprecated ItemData with public fields for page, block type, extras and label. It also defines
 * block-type constants in the 1001–1005 range.
 */
package com.brabevel.youyicoo.data.protocol;

import com.brabevel.youyicoo.data.entity.ItemData;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class TypeBlock implements ItemData {

    /**
     * Comment-related block types; 1003 and 1001–1002 follow below.
     */
    public static final int TYPE_VIDEO_COMMENT_TOP = 1004;
    public static final int TYPE_VIDEO_COMMENT_REPLY = 1005;


    public static final int TYPE_MEETING_MODLE = 1003;


    public static final int TYPE_FIRST_SHOW = 1001;
    public static final int TYPE_VIDEO_SPLIT = 1002;

    public int pageId;

    public int blockTypeId;

    public Object extras;

    public String labelName;
    @Override
    public int getItemDataType() {
        // Every TypeBlock, and every subclass that does not override this method (ReadsHistory
        // among them), reports 29999 whatever blockTypeId holds.
        return 29999;
    }

    @NotNull
    @Override
    public String getItemDataName() {
        // Returns the public labelName field as it stands; it is never assigned in this class.
        return labelName;
    }
}
