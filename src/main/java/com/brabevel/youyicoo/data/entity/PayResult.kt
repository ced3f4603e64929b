/*
 * Parcelable payment outcome: a status code plus an optional error message.
 */
package com.brabevel.youyicoo.data.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayResult(
    val result: Int,
    val error: String?
) : Parcelable
