/*
 * Immutable ItemData; two instances are equal when both type and name match.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
data class ItemDataImpl(override val itemDataType: Int, override val itemDataName: String) : ItemData
