/*
 * Parcelable request describing one payment: which goods, which pay type and which pay way.
 */
package com.brabevel.youyicoo.data.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayBundle(
    val goodsType: Int,
    val goodsId: String,
    val type: Int,
    val payWay: Int
) : Parcelable
