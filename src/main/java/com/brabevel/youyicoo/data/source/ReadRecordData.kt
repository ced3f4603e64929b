/*
 * Gets the item data that a read record carries, or null.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.ReadRecord

/**
 * As a function type, it can be passed straight to mapNotNull to skip records with no data.
 */
internal object ReadRecordData : (ReadRecord) -> ItemData? {
    override fun invoke(it: ReadRecord) = it.data
}
