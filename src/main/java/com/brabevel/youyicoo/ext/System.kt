/*
 * Builds an uppercase device identifier by joining a prefix made of "UEK" and the Build brand,
 * board and model with the Secure ANDROID_ID, after padding with zeros. A missing or empty ID, or
 * one equal to the excluded constant, yields null.
 */
package com.brabevel.youyicoo.ext

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.brabevel.youyicoo.util.logWarning
import java.util.Locale

private const val BUG_ANDROID_ID = "9774d56d682e549c"

@SuppressLint("HardwareIds")
fun getAndroidId(context: Context): String? {
  var androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
  if (androidId != null && androidId.isNotEmpty() && androidId != BUG_ANDROID_ID) {
    logWarning("getAndroid ID :$androidId")
    // When the ID has 16 or more characters, length minus 15 zeros are appended, so a 16-character
    // ID becomes 17.
    val alignCount = androidId.length - 16
    if (alignCount >= 0) {
      for (i in 0..alignCount) {
        androidId += "0"
      }
    }
    var prefix = "UEK" + Build.BRAND + Build.BOARD + Build.MODEL
    logWarning("get prefix : BRAND: " + Build.BRAND + ", BOARD: " + Build.BOARD + ", MODEL: " + Build.MODEL + ", prefix: " + prefix)
    if (prefix.length >= 16) {
      // A prefix of 16 or more characters is cut to its first 15.
      prefix = prefix.substring(0, 15)
    } else {
      // the padding count is taken from the padded Android ID, not from the prefix
      val alignCount = androidId.length - 16
      if (alignCount >= 0) {
        for (i in 0..alignCount) {
          prefix += "0"
        }
      }
    }
    logWarning("result prefix: $prefix")
    androidId = prefix + androidId
    return androidId.toUpperCase(Locale.CHINA)
  }
  return null
}
