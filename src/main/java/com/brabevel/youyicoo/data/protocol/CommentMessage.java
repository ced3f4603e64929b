/*
 * Message resource whose comment relationship the JSON:API converter resolves into a Comments
 * object; the other message fields come from BaseMessage, and unknown attributes are skipped.
 */
package com.brabevel.youyicoo.data.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.Type;

/**
 * A comment message (message_type 2): a "Message" resource with its "comment" relationship.
 */
@Type("Message")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentMessage extends BaseMessage {
    @Relationship("comment")
    private Comments comment;

    public Comments getComment() {
        return comment;
    }

    public void setComment(Comments comment) {
        this.comment = comment;
    }
}
