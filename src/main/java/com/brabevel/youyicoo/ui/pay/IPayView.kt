/*
 * View contract through which the pay presenter reports that payment has started or succeeded.
 */
package com.brabevel.youyicoo.ui.pay

import com.brabevel.youyicoo.base.BaseView

interface IPayView : BaseView<IPayPresenter> {

    fun paySuccess()

    fun onLoading()

}
