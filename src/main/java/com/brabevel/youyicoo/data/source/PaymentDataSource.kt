/*
 * Declares suspend calls that build order information for purchases and recharges, and that query
 * an order's pay result by type and id.
 */
package com.brabevel.youyicoo.data.source

import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.OrderInfo
import com.brabevel.youyicoo.data.protocol.Pay
import com.brabevel.youyicoo.data.protocol.RechargeOrderInfo

interface PaymentDataSource {
    suspend fun getPayOrderInfo(
        goodsType:Int,
        goodsId:String,
        payWay:Int
    ): Result<Pair<Pay?,OrderInfo>>


    /**
     * payWay defaults to 1 here, but getPayOrderInfo gives it no default.
     */
    suspend fun getRechargeOrderInfo(
        rechargeType:Int,
        rechargeId:String,
        payWay:Int=1
    ):Result<Pair<Pay?,RechargeOrderInfo>>

    suspend fun getOrderPayResult(type:Int,currentOrderId:String):Result<Boolean>
}
