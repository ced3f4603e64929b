package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 消息发起状态
 */
interface IMessageUserAvatorStatus {
    // 是否已读
    fun read(): Boolean
    // 发起时间戳
    fun addTime(): Long
}
