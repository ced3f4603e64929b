/*
 * Opens a web page screen. start packs the URL and the optional share title, image and link into
 * one Bundle under EXTRA_LIVE. onCreate hands that same Bundle to a WebViewFragment as its
 * arguments, or finishes at once when the URL is null or empty.
 */
package com.brabevel.youyicoo.ui.live.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.github.seldedor.data.R
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ext.bundlesOf

class WebViewActivity : BaseActivity() {
    companion object {
        const val EXTRA_LIVE = "extra_live"
        const val EXTRA_URL = "extra_url"
        const val EXTRA_SHARE_TITLE = "extra_share_title"
        const val EXTRA_SHARE_IMAGE = "extra_share_image"
        const val EXTRA_SHARE_URL = "extra_share_url"

        fun start(context: Context, url: String, share_title: String? = null,
                   share_image: String? = null, share_url: String? = null) {
            Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_LIVE, bundlesOf(EXTRA_URL to url,
                        EXTRA_SHARE_TITLE to share_title,
                        EXTRA_SHARE_IMAGE to share_image,
                        EXTRA_SHARE_URL to share_url))
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.brabevel.youyicoo.R.layout.activity_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the activity is launched without the EXTRA_LIVE bundle, so start is the
        // expected way in.
        val extra = intent.getBundleExtra(EXTRA_LIVE)!!
        val url = extra.getString(EXTRA_URL)
        if (url.isNullOrEmpty()) {
            finish()
        } else {
            // After recreation the fragment manager may already hold a WebViewFragment in the
            // container, and adding one only when it is absent keeps the restored fragment instead
            // of stacking a second.
            val fragment: Fragment? = findFragmentById(R.id.container)
            if (fragment !is WebViewFragment) {
                replaceFragmentInActivity(WebViewFragment.newInstance(extra),
                        R.id.container)
            }
        }
    }
}
