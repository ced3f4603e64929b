/*
 * Event that wraps a Comments object; equality and hashCode follow that Comments value.
 */
package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.Comments

data class CommentSubmitEvent(val comments: Comments)
