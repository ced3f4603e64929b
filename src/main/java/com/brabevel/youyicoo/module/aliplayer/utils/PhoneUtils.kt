package com.brabevel.youyicoo.module.aliplayer.utils

import android.os.Build

object PhoneUtils {
    /** Devices whose window breaks when the player activity switches its theme. */
    private val strangePhones = arrayOf("mx5", "Redmi Note4", "Z00A_1", "hwH60-L02", "hermes", "V4",
            "Lenovo A788t", "xiaomi")

    @JvmStatic
    fun isStrangePhone(): Boolean =
            strangePhones.any { it.equals(Build.DEVICE, true) || it.equals(Build.MODEL, true) }
}
