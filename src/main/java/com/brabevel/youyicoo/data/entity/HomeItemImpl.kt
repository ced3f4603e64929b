/*
 * Plain HomeBlockItem holder with every field settable; it is not a data class, so equality is by
 * identity.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
class HomeItemImpl(
    override var itemDataType: Int,
    override var itemDataName: String,
    override var extra: Any?,
    override  var pageId: Int
) : HomeBlockItem
