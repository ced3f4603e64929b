/*
 * Reports whether the active network is available, through a top-level function, a Context
 * extension and an object method. checkNetworkAndNotify checks the app context and passes the
 * localized network-exception text to its callback only when the check fails.
 */
package com.brabevel.youyicoo.util

import android.content.Context
import android.net.ConnectivityManager
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.app
import com.brabevel.youyicoo.ext.getString

/**
 * 检查网络是否可用
 */
fun checkNetworkAndNotify(callback: (message: String) -> Unit): Boolean {
    return if (!isNetworkAvailable(app)) {
        callback(getString(R.string.network_exception))
        false
    } else {
        true
    }
}

fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = manager.activeNetworkInfo
    // With no active network the info is null, which counts as unavailable.
    return info?.isAvailable ?: false
}

/**
 * Renamed for the JVM because it would otherwise share the static signature of the top-level
 * isNetworkAvailable(Context).
 */
@JvmName("isNetworkAvailableOf")
fun Context.isNetworkAvailable(): Boolean = isNetworkAvailable(this)

object NetworkUtil {
    fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()
}

typealias NetworkUtils = NetworkUtil
