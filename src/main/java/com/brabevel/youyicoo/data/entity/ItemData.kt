/*
 * Common shape of list items: a read-only integer type code plus a name.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
interface ItemData {
    val itemDataType: Int
    val itemDataName: String
}
