package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.Comments

//提交评论事件
data class SubmitCommentEvent(
    val commentBundle: BottomCommentBundle, 
    val comments: Comments?, 
    val commentContent: String
)
