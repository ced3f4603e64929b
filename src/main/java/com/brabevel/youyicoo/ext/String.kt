/*
 * String helpers for empty-to-null conversion, URI encoding, whitespace stripping and compact
 * count formatting.
 */
package com.brabevel.youyicoo.ext

import android.net.Uri
import java.util.regex.Pattern

fun String.emptyToNull(): String? = if (isEmpty()) null else this

fun String.encode() = Uri.encode(this)

fun String?.replaceBlank(): String? {
  return if (this == null) {
    null
  } else {
    Pattern.compile("\\s*|\t|\r|\n")
        .matcher(this)
        .replaceAll("")
  }
}

/**
 * Null or non-integer input gives an empty string; 25000 gives "2.5 万", 1500000 gives "150万", and
 * up to 10000 the text is returned as it is.
 */
fun String?.toWan(): String {
  var result = ""
  this?.toIntOrNull()?.let { integer ->
    result = if (integer <= 10000) {
      this.toString()
    } else if (integer <= 1000000) {
      "${integer / 10000}.${(integer % 10000) / 1000} 万"
    } else {
      "${integer / 10000}万"
    }
  }
  return result
}
