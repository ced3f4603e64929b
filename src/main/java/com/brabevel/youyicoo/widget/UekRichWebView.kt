/*
 * Shows HTML fragments in a WebView with caching, DOM storage and databases enabled and all
 * zooming turned off. Callers set onPageFinish and pass markup to setContent. The client set in
 * init fires that callback as each load finishes and keeps followed links in this view.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

open class UekRichWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {
    var onPageFinish: (() -> Unit)? = null

    init {
        settings.apply {
            //启用缓存机制
            setAppCacheEnabled(true)
            //启用本地储存
            domStorageEnabled = true
            //启用数据库
            databaseEnabled = true
            //去掉缩放控制器
            builtInZoomControls = false
            //不启用缩放
            setSupportZoom(false)
            // 隐藏原生的缩放控件
            displayZoomControls = false
            if (context != null) {
                setAppCachePath(context.cacheDir.absolutePath)
            }

        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onPageFinish?.invoke()
            }

            // Loads every navigated URL in this same view and returns true so the WebView treats
            // the request as handled.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
    }

    fun setContent(content: String) {
        // For example "<img src='a.png'>" becomes "<img style='max-width:100%;height:auto;'
        // src='a.png'><br>", so images shrink to the view width.
        val tmp = (content + "<br>").replace("<img", "<img style='max-width:100%;height:auto;'")
        loadDataWithBaseURL("x-data://base", tmp, "text/html", "UTF-8", null)
        Log.d("NoScrollWebView", "setContent: $tmp")
    }

}
