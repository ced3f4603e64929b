/*
 * Routes a Purchase to one of three handlers by its flags, checked free first, then VIP, then
 * charge. The default VIP and charge handlers open ViperActivity or PayActivity through
 * UserContext.enterPage for an Activity or Fragment host.
 */
package com.brabevel.youyicoo.ext

import android.app.Activity
import android.support.v4.app.Fragment
import com.brabevel.youyicoo.data.protocol.Purchase
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.pay.PayActivity
import com.brabevel.youyicoo.ui.vip.viper.ViperActivity

/**
 * Any host that is neither an Activity nor a Fragment is ignored, so nothing opens.
 */
val defVipInvoke: (any: Any, purchase: Purchase) -> Unit = { any, _ ->
  when (any) {
    is Activity -> UserContext.enterPage(any) { ViperActivity.start(any) }
    is Fragment -> UserContext.enterPage(any.context) {
      ViperActivity.start(any)
    }
  }
}

val defChargeInvoke: (any: Any, purchase: Purchase) -> Unit = { any, purchase ->
  when (any) {
    is Activity -> UserContext.enterPage(any) {
      PayActivity.start(any, 0, purchase.goodsType, purchase.goodsId)
    }
    is Fragment -> UserContext.enterPage(any.context) {
      PayActivity.start(any, 0, purchase.goodsType, purchase.goodsId)
    }
  }
}

fun Purchase.validate(
    any: Any?,
    free: () -> Unit,
    vip: (any: Any, purchase: Purchase) -> Unit = defVipInvoke,
    charge: (any: Any, purchase: Purchase) -> Unit = defChargeInvoke
) {
  // A null host skips every handler, including free, and a purchase with none of the three flags
  // set also does nothing.
  if (any != null) {
    when {
      this.isFree -> free()
      this.isVip -> vip(any, this)
      this.isPurchaseCharge -> charge(any, this)
    }
  }
}
