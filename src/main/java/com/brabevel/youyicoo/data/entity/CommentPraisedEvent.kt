/*
 * Event that wraps a Comments object; data class equality compares that object.
 */
package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.Comments

data class CommentPraisedEvent(val comments: Comments)
