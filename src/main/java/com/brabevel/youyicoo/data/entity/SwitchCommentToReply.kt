package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.Comments

//切换评论和回复事件
data class SwitchCommentToReply(
    val comments: Comments
)
