/*
 * Zero-pads below 10: 7 gives "07", 12 gives "12".
 */
package com.brabevel.youyicoo.util

/**
 * Description: 填充两位数字
 */
fun padTwoDigits(n: Int): String {
    return if (n < 10) {
        "0$n"
    } else {
        n.toString()
    }
}
