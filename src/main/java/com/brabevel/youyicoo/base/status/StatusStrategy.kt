/*
 * Contract implemented by the dialog, status-view and load-more strategies for showing progress,
 * errors and toasts.
 */
package com.brabevel.youyicoo.base.status

interface StatusStrategy {
    /**
     * The shown implementations display msg as a short toast through the application context.
     */
    fun showToast(msg: String)
    /**显示加载中状态**/
    fun showLoading()
    /**
     * 隐藏加载中状态
     */
    fun hideLoading()
    /**
     * 显示错误的状态
     */
    fun showError(text: String, callback: (()->Unit)? = null)
    /**
     * 显示网络出错的状态
     */
    fun showNetError(callback: ()-> Unit)

    /**
     * 销毁状态设置
     */

    fun destroy()
}
