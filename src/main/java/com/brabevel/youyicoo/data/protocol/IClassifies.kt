/*
 * Classification contract exposing a read-only display name and string id.
 */
package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 分类接口
 */
interface IClassifies {

    val name: String
    val id: String
}
