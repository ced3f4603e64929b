/*
 * Formats epoch timestamps into display strings using lazily created SimpleDateFormat instances
 * that are shared across calls. forDate, forDateTime and forDateTimeDetail take seconds and
 * multiply them by 1000, while forPointDate passes its value through as milliseconds. A formatting
 * error gives null, or an empty string for forDateTimeDetail.
 */
package com.brabevel.youyicoo.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
object DateUtils {
    private const val FORMAT_DATE = "yyyy-MM-dd"
    /**
     * Holds the same pattern as FORMAT_DATE.
     */
    private const val FORMAT_POINT_DATE = "yyyy-MM-dd"
    private const val FORMAT_DATE_TIME = "yyyy.MM.dd HH:mm"
    private const val FORMAT_DATE_TIME_DETAIL = "yyyy.MM.dd HH:mm:ss"

    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(FORMAT_DATE)
    }
    private val datePointFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(FORMAT_POINT_DATE)
    }
    private val dateTimeFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(FORMAT_DATE_TIME)
    }
    private val dateTimeDetailFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(FORMAT_DATE_TIME_DETAIL)
    }

    fun forDate(timeMillis: Long): String? {
        return try {
            // Seconds become milliseconds; e.g. 86400 becomes 86400000, one day after the epoch.
            dateFormat.format(timeMillis * 1000)
        } catch (e: Exception) {
            null
        }
    }

    fun forDateTime(timeMillis: Long): String? {
        return try {
            dateTimeFormat.format(timeMillis * 1000)
        } catch (e: Exception) {
            null
        }
    }

    fun forDateTimeDetail(timeMillis: Long): String {
        return try {
            dateTimeDetailFormat.format(timeMillis * 1000)
        } catch (e: Exception) {
            ""
        }
    }

    fun forPointDate(timeMillis: Long): String? {
        return try {
            datePointFormat.format(timeMillis)
        } catch (e: Exception) {
            null
        }
    }
}
