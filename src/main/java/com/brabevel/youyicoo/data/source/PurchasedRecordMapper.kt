/*
 * Maps a purchase-order goods entry to its data item, returning null when data is absent.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.protocol.PurchaseOrderGoods

private object PurchasedRecordMapper : Function1<PurchaseOrderGoods, ItemData?> {
    override fun invoke(it: PurchaseOrderGoods): ItemData? {
        return it.data
    }
}
