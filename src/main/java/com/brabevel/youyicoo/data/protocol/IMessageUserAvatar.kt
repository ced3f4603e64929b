package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 消息列表: 头像信息
 */
interface IMessageUserAvatar {

    fun author(): Int

    fun promptText():String

    // 昵称
    fun nickname(): String

    // 头像及对应的url地址
    fun avatarUrl(): String

    // 身份标识
    fun identify(): Int
}
