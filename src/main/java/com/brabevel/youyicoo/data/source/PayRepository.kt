/*
 * Creates purchase and recharge orders on the server and checks whether an order is paid, each
 * through a UekApi call that async turns into a Result. Order creation signs a query-style
 * parameter string with the userToken and a seconds timestamp, and sends the same timestamp string
 * alongside. Error results pass through unchanged.
 */
package com.brabevel.youyicoo.data.source

import com.github.seldedor.data.equalsAny
import com.brabevel.youyicoo.api.UekApi
import com.brabevel.youyicoo.api.net.async
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.OrderInfo
import com.brabevel.youyicoo.data.protocol.Pay
import com.brabevel.youyicoo.data.protocol.RechargeOrderInfo
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.ext.toMD5

class PayRepository : PaymentDataSource {

    override suspend fun getPayOrderInfo(
        goodsType: Int,
        goodsId: String,
        payWay: Int
    ): Result<Pair<Pay?, OrderInfo>> {
        // The timestamp is in seconds, and one string feeds both the signature and the request, so
        // the two always match.
        val timeExp = System.currentTimeMillis() / 1000
        val timeStr = timeExp.toString()
        val param = "goods_type=${goodsType}&goods_id=${goodsId}&pay_type=${payWay}"
        // sign = md5(md5(params) + token + timestamp)
        val sign = (param.toMD5() + userToken + timeStr).toMD5()
        // On success the response is unwrapped into a (pay, data) pair, so callers get the
        // optional Pay and the order together.
        return when (val result = UekApi.create().createPurchaseOrder(sign, timeStr, goodsType, goodsId, payWay)
            .async<ResponseResult<OrderInfo>, ResponseResult<OrderInfo>>()) {
            is Result.Error -> result
            is Result.Success -> Result.Success(result.data.pay to result.data.data)
        }
    }

    override suspend fun getRechargeOrderInfo(
        rechargeType: Int,
        rechargeId: String,
        payWay: Int
    ): Result<Pair<Pay?, RechargeOrderInfo>> {
        // Only recharge types 1 or 2 with pay ways 1 or 3 reach the server; anything else, such as
        // payWay 2, returns an Error without a network call.
        if (!(rechargeType.equalsAny(1, 2) && payWay.equalsAny(1, 3)))
            return Result.Error("充值参数校验失败")
        val timeExp = System.currentTimeMillis() / 1000
        val timeStr = timeExp.toString()
        val param = "recharge_type=${rechargeType}&recharge_id=${rechargeId}&pay_type=${payWay}"
        // sign = md5(md5(params) + token + timestamp)
        val sign = (param.toMD5() + userToken + timeStr).toMD5()
        return when (val result = UekApi.create().createRechargeOrder(
            sign, timeStr,
            rechargeType, rechargeId, payWay
        ).async<ResponseResult<RechargeOrderInfo>, ResponseResult<RechargeOrderInfo>>()) {
            is Result.Error -> result
            is Result.Success -> Result.Success(result.data.pay to result.data.data)
        }
    }


    override suspend fun getOrderPayResult(type: Int, currentOrderId: String): Result<Boolean> {
        // Type 0 checks a purchase order and every other value checks a recharge order; either way
        // the result is true once isNeedPay() reports false.
        if (type == 0) {
            return when (val result = UekApi.create().getPurchaseOrderInfo(currentOrderId)
                .async<OrderInfo, ResponseResult<OrderInfo>>()) {
                is Result.Error -> result
                is Result.Success -> Result.Success(!result.data.isNeedPay())
            }
        }
        return when (val result = UekApi.create().getRechargeOrderInfo(currentOrderId)
            .async<RechargeOrderInfo, ResponseResult<RechargeOrderInfo>>()) {
            is Result.Error -> result
            is Result.Success -> Result.Success(!result.data.isNeedPay())
        }
    }

}
