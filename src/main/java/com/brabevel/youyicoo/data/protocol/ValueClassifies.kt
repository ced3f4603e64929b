/*
 * Pairs a display name with an integer value, and the inherited id is fixed at "-1".
 */
package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 自定义 key 值的分类
 */
class ValueClassifies(val className:String, val value: Int) : IClassifies {

    override val name: String
        get() = className

    override val id: String
        get() = "-1"
}
