/*
 * Comment items are ItemData whose type code can be reassigned after creation.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
interface IComment : ItemData {
    override var itemDataType: Int
}
