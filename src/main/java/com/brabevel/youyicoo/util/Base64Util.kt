package com.brabevel.youyicoo.util

import android.util.Base64

/**
 * Base64 of the API's encoded fields (standard alphabet, no line breaks).
 */
object Base64Util {
    fun decode(text: String?): ByteArray = Base64.decode(text ?: "", Base64.DEFAULT)

    fun encode(bytes: ByteArray): String? = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
