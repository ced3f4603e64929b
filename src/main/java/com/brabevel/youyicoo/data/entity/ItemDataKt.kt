/*
 * Defines the integer codes that ItemData.itemDataType takes and a check for the label code.
 * @file:JvmName fixes the name of the generated Java class. Every code here is distinct, so one
 * value picks exactly one item kind; a new code must not reuse an existing value.
 */
@file:JvmName("ItemDataKt")

package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
const val ITEM_TYPE_LABEL = 9999

@Keep
const val ITEM_TYPE_CHANNEL_LIVE = 1

@Keep
const val ITEM_TYPE_CHANNEL_LIVE_BANNER = 1999

@Keep
const val ITEM_TYPE_MEETING = 2

@Keep
const val ITEM_TYPE_VIDEO = 3

@Keep
const val ITEM_TYPE_ARTICLE = 4

@Keep
const val ITEM_TYPE_ADV = 5

@Keep
const val ITEM_TYPE_DOCTOR = 6

@Keep
const val ITEM_TYPE_COMMENT_TOP = 999

@Keep
const val ITEM_TYPE_VIDEO_DIVERSITY = 1002


@Keep
const val ITEM_TYPE_ARTICLE_DETAIL = 40001

@Keep
const val ITEM_TYPE_VIDEO_VIP = 3001

@Keep
const val ITEM_TYPE_MEETING_MODULE = 1003

@Keep
const val ITEM_TYPE_COMMENT_REPLY = 1000


@Keep
const val ITEM_TYPE_COMMENT_REPLY_TOTAL = 1001

@Keep
const val ITEM_VIDEO_TYPE_RICH_TEXT = 1006

@Keep
const val ITEM_VIDEO_TYPE_TEXT = 1007

@Keep
const val ITEM_VIDEO_TYPE_IMAGE_LABEL = 1008

@Keep
const val ITEM_VIDEO_TYPE_IMAGE = 1009

@Keep
const val ITEM_VIDEO_TYPE_RECOMMEND = 1011

@Keep
const val ITEM_VIDEO_TYPE_EXPAND_COLLAPSED = 1012

@Keep
const val ITEM_TYPE_COMMENT_LABEL = 1004

@Keep
const val ITEM_TYPE_FIRST_COVER = 7000

@Keep
const val ITEM_TYPE_DIVIDER_LABEL = 1010

@Keep
const val ITEM_TYPE_MODULE_VENUS = 2001

@Keep
const val ITEM_TYPE_EMPTY = 19999

@Keep
const val ITEM_TYPE_TAB_ITEM = 29999


/**
 * This is true only when itemDataType equals 9999. That value is the default type of
 * LabelItemData.
 */
fun ItemData.isItemLabel() = itemDataType == ITEM_TYPE_LABEL
