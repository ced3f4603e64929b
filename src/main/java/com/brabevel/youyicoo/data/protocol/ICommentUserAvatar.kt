package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   :评论:点赞等头像UI
 */
interface ICommentUserAvatar: IMessageUserAvatar {

    // 是否已点赞
    fun isPraised(): Boolean
    // 点赞数
    fun praiseNum(): Int

    // 评论内容
    fun commentContent(): String
    // 评论时间戳
    fun commentTime(): Long

}
