package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.protocol.ReadRecord

/**
 * Whether the read record carries item data.
 */
internal object HasReadRecordData : (ReadRecord) -> Boolean {
    /**
     * Records whose data is null yield false, so filtering by this drops them.
     */
    override fun invoke(it: ReadRecord) = it.data != null
}
