/*
 * Turns one homepage block from the server JSON into a HomepageItemBlock whose typeBlocks list is
 * the flat sequence of rows the homepage shows. deserialize reads the block as a tree and builds a
 * HomepageItem label row from its top-level fields. It then wraps block_info as the data member of
 * a JSON:API document and parses it with a shared ResourceConverter into the entity class that
 * block_type selects. Parsed entities are tagged with the block type, page id and block name.
 * Depending on the type, they are appended as rows, grouped into one HomeItemImpl row, or given a
 * cover type on the first item.
 */
package com.brabevel.youyicoo.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.brabevel.youyicoo.data.entity.HomeItemImpl;
import com.brabevel.youyicoo.data.protocol.Advertisements;
import com.brabevel.youyicoo.data.protocol.ArticleLists;
import com.brabevel.youyicoo.data.protocol.Doctors;
import com.brabevel.youyicoo.data.protocol.HomepageItem;
import com.brabevel.youyicoo.data.protocol.HomepageItemBlock;
import com.brabevel.youyicoo.data.protocol.MeetingLists;
import com.brabevel.youyicoo.data.protocol.VideoLists;
import com.brabevel.youyicoo.ext.StringKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.brabevel.youyicoo.data.entity.ItemDataKt.ITEM_TYPE_CHANNEL_LIVE_BANNER;
import static com.brabevel.youyicoo.data.entity.ItemDataKt.ITEM_TYPE_DOCTOR;
import static com.brabevel.youyicoo.data.entity.ItemDataKt.ITEM_TYPE_FIRST_COVER;
import static com.brabevel.youyicoo.data.entity.ItemDataKt.ITEM_TYPE_LABEL;

public class HomepageItemJsonDeserializer extends JsonDeserializer<HomepageItemBlock> {

    /**
     * One converter serves every call and every instance; each branch registers its entity class
     * on it just before reading, so the class is known when readDocumentCollection runs.
     */
    private final static com.github.jasminb.jsonapi.ResourceConverter resourceConverter = new com.github.jasminb.jsonapi.ResourceConverter();



    @Override
    public HomepageItemBlock deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // The whole block is buffered as a tree, so fields can be read in any order and block_info
        // can be serialized again on its own below.
        JsonNode jsonNode = jp.readValueAsTree();
        int blockType = jsonNode.get("block_type").asInt();

        HomepageItemBlock homepageItemBlock = new HomepageItemBlock();
        // The list is raw-typed because it mixes HomepageItem, HomeItemImpl and the parsed entity
        // classes; it is attached to the block first and filled afterwards.
        List typeBlocks = new ArrayList<>();
        homepageItemBlock.setTypeBlocks(typeBlocks);

        HomepageItem homepageItem = new HomepageItem();
        // Each of these keys must be present, since JsonNode.get returns null for a missing key
        // and the asInt or asText call on it cannot run; the label row carries ITEM_TYPE_LABEL as
        // its type and the raw block type in extra.
        homepageItem.setPageId(jsonNode.get("page_id").asInt());
        homepageItem.setBlockId(jsonNode.get("block_id").asInt());
        homepageItem.setOrderList(jsonNode.get("order_list").asInt());
        homepageItem.setBlockName(jsonNode.get("block_name").asText());
        homepageItem.setBlockType(blockType);
        homepageItem.setBlockDisplayType(jsonNode.get("block_display_type").asInt());
        homepageItem.setBlockDisplayId(jsonNode.get("block_display_id").asInt());
        homepageItem.setItemDataType(ITEM_TYPE_LABEL);
        homepageItem.setItemDataName(homepageItem.getBlockName());
        homepageItem.setExtra(blockType);

        // Advertisement blocks (type 5) get no label row; every other value, including those with
        // no case below, gets one, and for unhandled values it is the only row.
        if (blockType != 5) {
            typeBlocks.add(homepageItem);
        }

        // ResourceConverter reads JSON:API documents, whose resources sit under a top-level data
        // member, so block_info is wrapped that way and serialized to bytes by each branch.
        JsonNode data = jsonNode.get("block_info");
        ObjectNode parent = new ObjectNode(JsonNodeFactory.instance);
        parent.set("data", data);

        switch (blockType) {
            case 1:
                Log.d("JsonDeserializer", "deserialize ->  " + parent.toString());
                // Type 1 ends up as a ITEM_TYPE_CHANNEL_LIVE_BANNER group holding the whole list,
                // inserted at index 0 ahead of the label, then the label, then each meeting as its
                // own row; a null or empty list leaves just the label.
                resourceConverter.registerType(MeetingLists.class);
                List<MeetingLists> meetingItems = (List<MeetingLists>) resourceConverter.readDocumentCollection(parent.toString().getBytes(), MeetingLists.class).get();
                if (meetingItems != null && meetingItems.size() > 0) {
                    typeBlocks.add(0, new HomeItemImpl(ITEM_TYPE_CHANNEL_LIVE_BANNER, homepageItem.getBlockName(), meetingItems, homepageItem.getPageId()));
                    for (MeetingLists meetingItem : meetingItems) {
                        meetingItem.setItemDataType(blockType);
                        meetingItem.setPageId(homepageItem.getPageId());
                        meetingItem.setItemDataName(homepageItem.getBlockName());
                    }
                    typeBlocks.addAll(meetingItems);
                }
                break;
            case 2:
                Log.d("JsonDeserializer", "deserialize ->  " + parent.toString());
                resourceConverter.registerType(MeetingLists.class);
                List<MeetingLists> meetings = (List<MeetingLists>) resourceConverter.readDocumentCollection(parent.toString().getBytes(), MeetingLists.class).get();
                if (meetings != null && meetings.size() > 0) {
                    // Types 2 and 3 share this shape: with three items, only the row added for
                    // index 0 gets ITEM_TYPE_FIRST_COVER, and indices 1 and 2 are added right
                    // after tagging.
                    for (int i = 0; i < meetings.size(); i++) {
                        MeetingLists meetingLists = meetings.get(i);
                        meetingLists.setItemDataType(blockType);
                        meetingLists.setPageId(homepageItem.getPageId());
                        meetingLists.setItemDataName(homepageItem.getBlockName());
                        // The cover type is set on whichever object is added, so when clone
                        // returns non-null the tagged original keeps the block type and stays out
                        // of the list.
                        MeetingLists clone = meetingLists.clone();
                        if (clone != null) {
                            if (i == 0) {
                                clone.setItemDataType(ITEM_TYPE_FIRST_COVER);
                            }
                            typeBlocks.add(clone);
                        } else {
                            if (i == 0) {
                                meetingLists.setItemDataType(ITEM_TYPE_FIRST_COVER);
                            }
                            typeBlocks.add(meetingLists);
                        }
                    }
                }
                break;
            case 3:
                Log.d("JsonDeserializer", "deserialize ->  " + parent.toString());
                resourceConverter.registerType(VideoLists.class);
                // Same flow as type 2, parsed as VideoLists.
                List<VideoLists> vidoes = (List<VideoLists>) resourceConverter.readDocumentCollection(parent.toString().getBytes(), VideoLists.class).get();
                if (vidoes != null && vidoes.size() > 0) {
                    for (int i = 0; i < vidoes.size(); i++) {
                        VideoLists videoLists = vidoes.get(i);
                        videoLists.setItemDataType(blockType);
                        videoLists.setPageId(homepageItem.getPageId());
                        videoLists.setItemDataName(homepageItem.getBlockName());
                        VideoLists videoClone = videoLists.clone();
                        if (videoClone != null) {
                            if (i == 0) {
                                videoClone.setItemDataType(ITEM_TYPE_FIRST_COVER);
                            }
                            typeBlocks.add(videoClone);
                        } else {
                            if (i == 0) {
                                videoLists.setItemDataType(ITEM_TYPE_FIRST_COVER);
                            }
                            typeBlocks.add(videoLists);
                        }
                    }
                }
                break;
            case 4:
                Log.d("JsonDeserializer", "deserialize ->  " + parent.toString());
                resourceConverter.registerType(ArticleLists.class);
                List<ArticleLists> articles = (List<ArticleLists>) resourceConverter.readDocumentCollection(parent.toString().getBytes(), ArticleLists.class).get();
                // Each article becomes its own row with no group or cover row; its introduce text
                // goes through StringKt.replaceBlank and is stored back.
                for (ArticleLists article : articles) {
                    article.setItemDataType(blockType);
                    article.setPageId(homepageItem.getPageId());
                    article.setItemDataName(homepageItem.getBlockName());
                    article.setIntroduce(StringKt.replaceBlank(article.getIntroduce()));
                }
                typeBlocks.addAll(articles);
                break;
            case 5:
                Log.d("JsonDeserializer", "deserialize ->  " + parent.toString());
                resourceConverter.registerType(Advertisements.class);
                List<Advertisements> ads = (List<Advertisements>) resourceConverter.readDocumentCollection(parent.toString().getBytes(), Advertisements.class).get();
                // Advertisements are tagged and appended like articles; with no label row for type
                // 5 they are the block's only rows.
                for (Advertisements article : ads) {
                    article.setItemDataType(blockType);
                    article.setPageId(homepageItem.getPageId());
                    article.setItemDataName(homepageItem.getBlockName());
                }
                typeBlocks.addAll(ads);
                break;
            case 6:
                Log.d("JsonDeserializer", "deserialize ->  " + parent.toString());
                resourceConverter.registerType(Doctors.class);
                List<Doctors> doctors = (List<Doctors>) resourceConverter.readDocumentCollection(parent.toString().getBytes(), Doctors.class).get();
                // Type 6 adds only one ITEM_TYPE_DOCTOR group row after the label, holding the
                // whole list; the doctors are neither tagged nor added individually.
                if (doctors != null && doctors.size() > 0) {
                    typeBlocks.add(new HomeItemImpl(ITEM_TYPE_DOCTOR, homepageItem.getBlockName(), doctors, homepageItem.getPageId()));
                }
                break;
        }

        // typeBlocks is always set on the returned block, even when it holds no rows, as for an
        // advertisement block with an empty list.
        return homepageItemBlock;
    }
}
