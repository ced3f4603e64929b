package com.brabevel.youyicoo.data.protocol

/** 免费 */
const val TYPE_FREE = 0

/** 会员 */
const val TYPE_VIP = 1

/** 收费 */
const val TYPE_CHARGE = 2

/** 会议预告 */
const val TYPE_MEETING_PREVIEW = 1

/** 直播中 */
const val TYPE_LIVING = 2

/** 直播结束 */
const val TYPE_LIVE_END = 3

/** 精彩回顾 */
const val TYPE_HIGHLIGHTS = 4

/** 一周内 */
const val TYPE_WEEK = 1

/** 一个月内 */
const val TYPE_MONTH = 2

/** 半年内 */
const val TYPE_HALF_YEAR = 3

/** 一年内 */
const val TYPE_YEAR = 4

/** 不限 */
const val TYPE_ALL = 999
