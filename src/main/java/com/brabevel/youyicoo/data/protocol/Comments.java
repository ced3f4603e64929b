/*
 * Models one Comment resource: the comment's text and time, its author, the user it replies to,
 * the topic owner, and a list of newest replies that are themselves Comments. Attributes arrive
 * under snake_case names mapped by @JsonProperty, while commentObject and newestReplys come from
 * JSON:API relationships. The fields like, itemDataType and isShowLine carry display state, and
 * updateLikeStatus flips the like flag and moves the counter in the same step.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.RelationshipMeta;
import com.github.jasminb.jsonapi.annotations.Type;
import com.brabevel.youyicoo.data.entity.IComment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * ignoreUnknown lets a Comment resource carry extra attributes without causing a deserialization
 * error.
 */
@Type("Comment")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comments implements IComment {

    /**
     * With resolve set to true, the converter is asked to fetch the related commentObj resource
     * through its link instead of relying only on included data.
     */
    @Relationship(value = "commentObj", resolve = true)
    private ICommentObj commentObject;

    /**
     * Each reply is parsed as a nested Comment resource. If the document has no such relationship,
     * the field keeps its default null.
     */
    @Relationship(value = "newestReplys")
    public List<Comments> newestReplys;

    /**
     * Takes the meta object attached to the newestReplys relationship, not the resource's own
     * meta.
     */
    @RelationshipMeta("newestReplys")
    private Meta meta;

    @Id
    private String id;

    /**
     * The JSON name is_like differs from the field name, so this annotation is what links the two.
     */
    @JsonProperty("is_like")
    private boolean isLikes;

    @JsonProperty("comment_user_headImage")
    private String commentUserHeadImage;
    @JsonProperty("comment_user_nickname")
    private String commentUserNickname;
    @JsonProperty("add_time")
    private long addTime;
    @JsonProperty("comment_obj_id")
    private int commentObjId;
    @JsonProperty("comment_obj")
    private int commentObj;
    @JsonProperty("comment_content")
    private String commentContent;
    @JsonProperty("topic_user_id")
    private int topicUserId;
    @JsonProperty("comment_user_id")
    private int commentUserId;
    @JsonProperty("topic_user_headImage")
    private String topicUserUeadImage;
    @JsonProperty("comment_user_hospital")
    private String commentHospital;
    @JsonProperty("reply_user_headImage")
    private String replyUserHeadImage;
    @JsonProperty("reply_user_nickname")
    private String replyUserNickname;
    @JsonProperty("reply_user_hospital")
    private String replyHospital;
    @JsonProperty("reply_user_id")
    private int replyUserId;
    @JsonProperty("topic_user_nickname")
    private String topicUserNickname;
    @JsonProperty("reply_id")
    private int replyId;
    @JsonProperty("topic_id")
    private int topicId;
    /**
     * updateLikeStatus moves this by one together with isLikes and never leaves it below zero.
     */
    private long like;
    private int itemDataType;
    /**
     * Starts true for every new instance until setShowLine changes it.
     */
    private boolean isShowLine = true;

    public long getAddTime() {
        return addTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentHospital() {
        return commentHospital;
    }

    public int getCommentObj() {
        return commentObj;
    }

    public int getCommentObjId() {
        return commentObjId;
    }

    public ICommentObj getCommentObject() {
        return commentObject;
    }

    public String getCommentUserHeadImage() {
        return commentUserHeadImage;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public String getCommentUserNickname() {
        return commentUserNickname;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemDataType() {
        return itemDataType;
    }

    /**
     * Always returns the empty string, whatever itemDataType holds, because this class keeps no
     * item data name.
     */
    @NotNull
    @Override
    public String getItemDataName() {
       return "";
    }

    public long getLike() {
        return like;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Comments> getNewestReplys() {
        return newestReplys;
    }

    public String getReplyHospital() {
        return replyHospital;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getReplyUserHeadImage() {
        return replyUserHeadImage;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserNickname() {
        return replyUserNickname;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getTopicUserId() {
        return topicUserId;
    }

    public String getTopicUserNickname() {
        return topicUserNickname;
    }

    public String getTopicUserUeadImage() {
        return topicUserUeadImage;
    }

    public boolean isLikes() {
        return isLikes;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentHospital(String commentHospital) {
        this.commentHospital = commentHospital;
    }

    public void setCommentObj(int commentObj) {
        this.commentObj = commentObj;
    }

    public void setCommentObjId(int commentObjId) {
        this.commentObjId = commentObjId;
    }

    public void setCommentObject(ICommentObj commentObject) {
        this.commentObject = commentObject;
    }

    public void setCommentUserHeadImage(String commentUserHeadImage) {
        this.commentUserHeadImage = commentUserHeadImage;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setCommentUserNickname(String commentUserNickname) {
        this.commentUserNickname = commentUserNickname;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setItemDataType(int itemDataType) {
        this.itemDataType = itemDataType;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setLikes(boolean likes) {
        isLikes = likes;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setNewestReplys(List<Comments> newestReplys) {
        this.newestReplys = newestReplys;
    }

    public void setReplyHospital(String replyHospital) {
        this.replyHospital = replyHospital;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setReplyUserHeadImage(String replyUserHeadImage) {
        this.replyUserHeadImage = replyUserHeadImage;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserNickname(String replyUserNickname) {
        this.replyUserNickname = replyUserNickname;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicUserId(int topicUserId) {
        this.topicUserId = topicUserId;
    }

    public void setTopicUserNickname(String topicUserNickname) {
        this.topicUserNickname = topicUserNickname;
    }

    public void setTopicUserUeadImage(String topicUserUeadImage) {
        this.topicUserUeadImage = topicUserUeadImage;
    }

    /**
     * Toggles isLikes, then raises or lowers like by one to match the new state. For example,
     * false with 3 becomes true with 4. True with 0 becomes false with -1, which the clamp below
     * raises back to 0.
     */
    public void updateLikeStatus() {
        isLikes = !isLikes;
        if (isLikes) {
            like++;
        } else {
            like--;
        }
        // Catches a counter that was already zero when the flag was set, so this method never
        // leaves like negative.
        if (like < 0) {
            like = 0;
        }
    }
}
