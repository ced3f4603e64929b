/*
 * Integer codes for payment: pay vs recharge type, payment way, result status, recharge kind and
 * goods kind.
 */
@file:JvmName("PayBundleKt")

package com.brabevel.youyicoo.data.entity

const val TYPE_PAY = 0
const val TYPE_RECHARGE = 1

const val WAY_PAY_WEI_XIN = 1         //微信支付
const val WAY_PAY_COINS = 3           //积分支付

/**
 * Statuses are 0 for success and a negative code for each failure kind.
 */
const val PAY_STATUS_CANCEL = -2
const val PAY_STATUS_ERROR = -1
const val PAY_STATUS_SUCCESS = 0
const val PAY_STATUS_ERROR_FROM_SERVER = -3

const val TYPE_RECHARGE_VIP = 1
const val TYPE_RECHARGE_COINS = 2

const val TYPE_GOODS_MEETING = 2
const val TYPE_GOODS_VIDEO = 3
const val TYPE_GOODS_ARTICLE = 4
