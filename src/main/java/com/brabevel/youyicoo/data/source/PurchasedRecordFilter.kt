/*
 * Predicate that keeps only purchase-order goods whose data field is non-null.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.protocol.PurchaseOrderGoods

private object PurchasedRecordFilter : Function1<PurchaseOrderGoods, Boolean> {
    override fun invoke(it: PurchaseOrderGoods): Boolean {
        return it.data != null
    }
}
