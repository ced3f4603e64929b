/*
 * Classification whose name is the constructor's className and whose id is always "-1".
 */
package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 城市分类
 */
class CityClass(val className:String) : IClassifies {

    override val name: String
        get() = className

    override val id: String
        get() = "-1"
}
