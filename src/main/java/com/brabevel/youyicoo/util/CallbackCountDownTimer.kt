/*
 * Wraps CountDownTimer so that each tick splits the remaining time into days, hours, minutes and
 * seconds for onProcess, and the finish calls onComplete.
 */
package com.brabevel.youyicoo.util

import android.os.CountDownTimer

class CallbackCountDownTimer(
        private val interval: Long,
        private val onProcess: ((day: Int?, hour: Int?, minute: Int?, second: Int?) -> Unit)?,
        private val onComplete: (() -> Unit)?,
        private val millisInFuture: Long,
        millis: Long, countDownInterval: Long
) : CountDownTimer(millis, countDownInterval) {

    override fun onFinish() {
        onComplete?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        var day = 0
        var hour: Int
        // The remaining milliseconds are divided by interval first, so interval is the length of
        // one second; e.g. 3,725,000 ms with interval 1000 gives 3725, then minute 62 and second
        // 5, and later hour 1 and minute 2.
        var minute: Int = ((millisUntilFinished / interval) / 60).toInt()
        val second: Int = ((millisUntilFinished / interval) % 60).toInt()

        if (minute >= 60) {
            hour = minute / 60
            minute %= 60
        } else {
            hour = 0
        }

        if (hour >= 24) {
            day = hour / 24
            hour %= 24
        }

        onProcess?.invoke(day, hour, minute, second)
    }
}
