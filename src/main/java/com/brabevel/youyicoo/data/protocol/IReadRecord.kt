/*
 * Contract for an object carrying a mutable read timestamp stored as Long.
 */
package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 阅读记录
 */
interface IReadRecord {

    var readTime: Long
}
