/*
 * ItemData for home blocks that makes type and name mutable and adds a page id and an extra
 * payload.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
interface HomeBlockItem : ItemData {
    var pageId: Int
    var extra: Any?
    override var itemDataType: Int
    override var itemDataName: String
}
