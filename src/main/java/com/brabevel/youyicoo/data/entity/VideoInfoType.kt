/*
 * Item with type code, name, untyped value, visibility defaulting true.
 */
package com.brabevel.youyicoo.data.entity

data class VideoInfoType (
    override var itemDataType: Int,
    override var itemDataName: String,
    var value: Any,
    var visible: Boolean = true
) : IComment
