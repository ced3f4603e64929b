/*
 * Presenter contract for the payment screen, adding a query of the order's payment outcome.
 */
package com.brabevel.youyicoo.ui.pay

import com.brabevel.youyicoo.base.PageLifecycle

interface IPayPresenter : PageLifecycle {

    fun getOrderPayResult()

}
