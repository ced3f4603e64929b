/*
 * ItemData whose type defaults to ITEM_TYPE_LABEL, so isItemLabel holds unless reassigned.
 */
package com.brabevel.youyicoo.data.entity

data class LabelItemData(override val itemDataName: String, override var itemDataType: Int = ITEM_TYPE_LABEL) : ItemData
