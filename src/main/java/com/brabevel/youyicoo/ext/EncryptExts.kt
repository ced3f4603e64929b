/*
 * String helpers for Base64 and Unicode-escape decoding, HTML parsing, and MD5 signing of
 * key-value pairs, where md5Of joins its pairs and hashes the joined text through toMD5.
 */
package com.brabevel.youyicoo.ext

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.widget.TextView
import com.blankj.utilcode.util.EncryptUtils
import com.brabevel.youyicoo.util.Base64Util
import com.brabevel.youyicoo.util.UnicodeEscapeDecoder
import java.util.Locale

fun String?.decodeBase64(): String? {
    return try {
        val decode = Base64Util.decode(this)
        String(decode)
    } catch (e: Exception) {
        Log.e("decodeBase64", "decodeBase64 ->  ${e.message}")
        null
    }
}

fun String?.decodeUnicode(): String? {
    if (this == null) return null
    val decodeUnicode = UnicodeEscapeDecoder.decodeUnicodeEscapes(this)
    // Falls back to the input when the decoder gives null or an empty string.
    if (decodeUnicode != null && decodeUnicode.isNotEmpty()) {
        return decodeUnicode
    }
    return this
}

fun String.fromHtml(): Spanned {
    // FROM_HTML_MODE_COMPACT needs API 24, so older devices use the single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(this)
    }
}

fun md5Of(vararg pairs: Pair<String, Any>, regex: String = "&"): String {
    var needAnd = ""
    for (v in pairs) {
        val key = v.first
        val value = v.second
        if (needAnd.isNotEmpty()) {
            needAnd += regex
        }
        // Pairs are joined in argument order, so md5Of("a" to 1, "b" to 2) hashes "a=1&b=2". regex
        // is inserted literally between the pairs.
        needAnd += "$key=$value"
    }
    return needAnd.toMD5()
}

fun String?.toBase64(): String? {
    if (this == null) {
        return null
    }
    // Encodes with UTF-8, the same charset the String constructor uses in decodeBase64.
    val toByteArray = this.toByteArray()
    return Base64Util.encode(toByteArray)
}

/**
 * The hex digest is lowercased with the default locale.
 */
fun String.toMD5(): String = EncryptUtils.encryptMD5ToString(this).toLowerCase(Locale.getDefault())

/**
 * Sets the parsed text on the given view; img tags are resolved through an ImageGetter bound to it.
 */
fun String.fromHtml(textView: TextView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        textView.text = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT,URLImageParser(textView), null)
    } else {
        textView.text = Html.fromHtml(this,URLImageParser(textView),null)
    }
}
