/*
 * Sets up a WebView with JavaScript, DOM storage and autoplay, then wires two clients. One reports
 * each finished page to the listener given in attach; the other handles fullscreen video and file
 * choosing. The host calls attach to get load callbacks and file picking, and
 * setOnToggledFullscreen to allow fullscreen. Its fragment's result must reach onActivityResult
 * before a chosen file gets to the page, and onDestroy must be called at the end.
 */
package com.brabevel.youyicoo.module.polyv

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web page of a live room: reports the end of loading, lets a video go fullscreen in the
 * host window and lets the page pick a file through the attached fragment.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        WebView(context, attrs) {
    private var fragment: Fragment? = null
    private var loadFinishedListener: OnLoadFinishedListener? = null
    private var window: Window? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val fullscreenClient = object : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            val decor = window?.decorView as? ViewGroup
            // With no window there is nowhere to show the video, and a second request while one is
            // shown is refused; both cases answer onCustomViewHidden, so the page does not wait
            // for fullscreen.
            if (decor == null || customView != null) {
                callback.onCustomViewHidden()
                return
            }
            customView = view
            customViewCallback = callback
            // The video view is laid over the whole decor view, covering the page, while the flag
            // hides the status bar.
            decor.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        override fun onHideCustomView() {
            (window?.decorView as? ViewGroup)?.removeView(customView)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            customView = null
            // The page's callback is told last, after the view is gone and the flag is cleared.
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }

        override fun onShowFileChooser(webView: WebView?, callback: ValueCallback<Array<Uri>>?,
                                       params: FileChooserParams?): Boolean {
            val host = fragment
            // Returning false tells the WebView that no chooser is shown; this happens without an
            // attached fragment, without params, or below Lollipop.
            if (host == null || params == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false
            // An earlier chooser that is still waiting is cancelled with null before the new
            // callback is kept.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback
            // The result comes back to the fragment, which has to pass it to onActivityResult
            // here.
            host.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER)
            return true
        }
    }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Lets the page's video start without a tap.
        settings.mediaPlaybackRequiresUserGesture = false
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadFinishedListener?.onLoadFinished()
            }
        }
        webChromeClient = fullscreenClient
    }

    fun attach(fragment: Fragment, listener: OnLoadFinishedListener) {
        this.fragment = fragment
        loadFinishedListener = listener
    }

    /** The window a fullscreen video is shown in. */
    fun setOnToggledFullscreen(window: Window) {
        this.window = window
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_FILE_CHOOSER) return
        // A cancelled or failed pick, and any pre-Lollipop device, delivers null, which the page
        // sees as no file chosen.
        val uris = if (resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            WebChromeClient.FileChooserParams.parseResult(resultCode, data) else null
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    fun onDestroy() {
        // Leaves fullscreen first, so the video view is taken off the window and the flag cleared
        // before the WebView is destroyed.
        customView?.let { fullscreenClient.onHideCustomView() }
        // A chooser that is still open gets an answer, so the page is not left waiting.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        loadFinishedListener = null
        fragment = null
        window = null
        stopLoading()
        destroy()
    }

    companion object {
        private const val REQUEST_FILE_CHOOSER = 0x5F
    }
}
