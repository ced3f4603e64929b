/*
 * Hosts a WebViewContainer page. The arguments from WebViewActivity supply the URL and share data.
 * A loading dialog stays up until the container reports that loading has finished, and an app bar
 * button opens ShareWayDialog. Activity results and pause, resume and destroy-view events are
 * forwarded to the container.
 */
package com.brabevel.youyicoo.ui.live.detail

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.DialogStatusStrategy
import com.brabevel.youyicoo.module.polyv.OnLoadFinishedListener
import com.brabevel.youyicoo.module.polyv.WebViewContainer
import com.brabevel.youyicoo.widget.ShareWayDialog
import kotlinx.android.synthetic.main.fragment_live_detail.*

class WebViewFragment : BaseFragment() {
    // These share fields are filled in onViewCreated and read by the app bar click listener, and
    // shareUrl also decides whether that button is shown.
    private var shareUrl: String? = null
    private var shareTitle: String? = null
    private var shareImage: String? = null

    companion object {
        fun newInstance(bundle: Bundle): WebViewFragment {
            return WebViewFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_detail

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        webView.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        webView.onResume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusView(DialogStatusStrategy(fragmentManager))
        // Loading is shown before attach, and the listener given to attach hides it once the
        // container reports the page loaded.
        showLoading()
        webView.attach(this,
                object : OnLoadFinishedListener {
                    override fun onLoadFinished() {
                        hideLoading()
                    }
                })
        activity?.let {
            // Passes the activity's window to the container for fullscreen toggling; the !! throws
            // if the activity has no view with this id.
            it.findViewById<WebViewContainer>(R.id.webView)!!.setOnToggledFullscreen(it.window)
        }
        val url = arguments?.getString(WebViewActivity.EXTRA_URL)
        shareUrl = arguments?.getString(WebViewActivity.EXTRA_SHARE_URL)
        shareTitle = arguments?.getString(WebViewActivity.EXTRA_SHARE_TITLE)
        shareImage = arguments?.getString(WebViewActivity.EXTRA_SHARE_IMAGE)
        url?.let {
            webView.loadUrl(it)
        }

        // The button is visible only for a non-empty shareUrl, which is what the shareUrl!! in the
        // click handler depends on.
        appBar.setBtnRightVisibility(!shareUrl.isNullOrEmpty())
        appBar.setRightClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ShareWayDialog.showShareDialog(fragmentManager, shareTitle, shareUrl!!,
                                shareImage)
                    }

                }
        )
    }
}
