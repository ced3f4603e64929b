/*
 * Holds one countdown at a time as a CallbackCountDownTimer, built either from a start time plus a
 * minute window or from an absolute end time in seconds. onDestroy cancels the held timer and
 * clears it.
 */
package com.brabevel.youyicoo.util

import android.os.CountDownTimer
import kotlin.math.abs

object CountDownUtil {
    private const val interval: Int = 1000
    private var timer: CountDownTimer? = null

    //millisInFuture 秒
    private fun getTimer(
        millisInFuture: Long,
        interval: Long,
        onTimeOnProcess: ((day: Int?, hour: Int?, minute: Int?, second: Int?) -> Unit)?,
        onFinish: (() -> Unit)?
    ): CountDownTimer? {
        // millisInFuture is in seconds here, so it is multiplied by 1000 for CountDownTimer;
        // interval is both the tick period and the divisor that turns milliseconds back into
        // seconds.
        return CallbackCountDownTimer(
            interval,
            onTimeOnProcess, onFinish,
            millisInFuture, millisInFuture * 1000, interval
        )
    }

    fun onDestroy() {
        timer?.cancel()
        timer = null
    }

    //minuteInterval 分
    fun start(
        startTime: Long,
        minuteInterval: Int,
        onTimeOnProcess: ((day: Int?, hour: Int?, minute: Int?, second: Int?) -> Unit)?,
        onFinish: (() -> Unit)?
    ) {
        val endMills = minuteInterval * 60 * 1000L
        // A 13-digit value is taken as milliseconds and anything else as seconds, so a 10-digit
        // value is multiplied by 1000.
        val localTime = startTime * if (startTime.toString().length == 13) 1 else 1000
        val startMills = localTime + endMills
        val curr = System.currentTimeMillis()
        timer = getTimer((startMills - curr) / 1000, 1000L, onTimeOnProcess, onFinish)
        // If more than minuteInterval minutes separate now and the start, onFinish runs at once;
        // e.g. with minuteInterval 5 and a start 6 minutes ago, no timer is started.
        if (abs(curr - localTime) > endMills) {
            onFinish?.invoke()
        } else {
            timer?.start()
        }
    }

    fun start(
        endTime: Long,
        onTimeOnProcess: ((day: Int?, hour: Int?, minute: Int?, second: Int?) -> Unit)?,
        onFinish: (() -> Unit)?
    ) {
        // endTime is in seconds, so now is taken in seconds too; a past endTime calls onFinish
        // instead of starting.
        val curr = System.currentTimeMillis() / 1000L
        timer = getTimer(endTime - curr, 1000L, onTimeOnProcess, onFinish)
        if (endTime < curr) {
            onFinish?.invoke()
        } else {
            timer?.start()
        }
    }
}
