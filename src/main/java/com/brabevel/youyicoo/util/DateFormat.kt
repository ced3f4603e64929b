package com.brabevel.youyicoo.util

import java.text.SimpleDateFormat
import java.util.Date

fun SimpleDateFormat.safeFormat(date: Long): String {
    // Any formatting exception gives an empty string instead of propagating.
    return try {
        format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * startTime is in seconds, since the current time is divided down from milliseconds. For 3725 s
 * elapsed the result is "01 时 02 分 05 秒".
 */
fun formatElapsed(startTime: Long): String? {
    val endTime = System.currentTimeMillis() / 1000
    var diffValue = endTime - startTime//秒
    val day = diffValue / (24 * 60 * 60)//计算差多少天
    val hour = diffValue % (24 * 60 * 60) / (60 * 60)//计算差多少小时
    val minute = diffValue % (24 * 60 * 60) % (60 * 60) / 60//计算差多少分钟
    val second = diffValue % (24 * 60 * 60) % (60 * 60) % 60//计算差多少秒
    // A gap of a day or more returns null, since the string holds no day field.
    if (day >= 1) return null
    return "${if (hour < 10) "0" + hour else hour.toString()} 时 ${if (minute < 10) "0" + minute else minute.toString()} 分 ${if (second < 10) "0" + second else second.toString()} 秒"
}

fun SimpleDateFormat.safeParse(source: String): Date? {
    return try {
        parse(source)
    } catch (e: Exception) {
        // Any parse failure returns null rather than throwing.
        null
    }
}

fun formatDate(time: Long): String {
    return DateUtils.forDate(time) ?: ""
}
