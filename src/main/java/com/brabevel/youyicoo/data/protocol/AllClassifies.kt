/*
 * Classification with a fixed display name and the fixed id "-1".
 */
package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 全部分类
 */
class AllClassifies : IClassifies {

    override val name: String
        get() = "全部"

    override val id: String
        get() = "-1"

}
