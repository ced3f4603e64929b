/*
 * ItemData data class with a reassignable type and an optional untyped extra payload.
 */
package com.brabevel.youyicoo.data.entity

data class ExtraItemData(
    override var itemDataType: Int,
    override val itemDataName: String,
    var extra: Any? = null
) : ItemData
