/*
 * Switches a container between loading, content, empty and error screens, and supplies default
 * layouts for any state not set in XML. The content, empty and error calls set the loadFinish flag
 * to true, and loading and reset set it to false. This lets showLoadingAfterDelay skip the loading
 * screen when a result arrived first. Error screens get their message and retry handler through a
 * per-parent cache of child lookups.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.annotation.IdRes
import android.support.v4.util.SparseArrayCompat
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.seldedor.view.inflater
import com.kennyc.view.MultiStateView
import com.brabevel.youyicoo.R

class UekStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MultiStateView(context, attrs, defStyleAttr) {

    /**
     * Maps each state view to its own id-to-child cache, so repeated error calls skip
     * findViewById.
     */
    private val childViewCache = HashMap<View, SparseArrayCompat<View>>()
    private val handler = Handler(Looper.getMainLooper())
    var loadFinish = false

    init {
        // State views not given by the layout's msv_* attributes.
        if (getView(VIEW_STATE_LOADING) == null)
            setViewForState(context.inflater(R.layout.layout_status_loading, this, false), VIEW_STATE_LOADING)
        if (getView(VIEW_STATE_ERROR) == null)
            setViewForState(context.inflater(R.layout.layout_status_error, this, false), VIEW_STATE_ERROR)
        if (getView(VIEW_STATE_EMPTY) == null)
            setViewForState(context.inflater(R.layout.layout_status_empty, this, false), VIEW_STATE_EMPTY)
    }

    fun showContent() {
        loadFinish = true
        viewState = VIEW_STATE_CONTENT
    }

    fun reset() {
        loadFinish = false
        childViewCache.values.forEach {
            it.clear()
        }
        childViewCache.clear()
        // Also drops any pending showLoadingAfterDelay callback, so a cleared view cannot switch
        // to loading later.
        handler.removeCallbacksAndMessages(null)
    }

    fun showEmpty() {
        loadFinish = true
        viewState = VIEW_STATE_EMPTY
    }

    fun showLoading() {
        loadFinish = false
        viewState = VIEW_STATE_LOADING
    }

    fun showLoadingAfterDelay(delay: Long = 500) {
        // With the default 500 ms, a call to showContent after 200 ms sets loadFinish, so the
        // delayed check does nothing and loading is never shown.
        handler.postDelayed({
            if (!loadFinish) showLoading()
        }, delay)
    }


    private fun <T : View> findCachedChildView(view: View, @IdRes id: Int): T? {
        var cache = childViewCache[view]
        if (cache == null) {
            cache = SparseArrayCompat()
            childViewCache[view] = cache
        }
        var result = cache.get(id)
        if (result == null) {
            result = view.findViewById(id)
            cache.put(id, result)
        }
        return result as? T
    }

    fun showLoadError(resetOnRetry: Boolean, onRetry: (() -> Unit)?) {
        loadFinish = true
        viewState = VIEW_STATE_ERROR
        getView(VIEW_STATE_ERROR)?.run {
            findCachedChildView<TextView>(this, R.id.tv_error_msg)?.text = "加载出错啦，请重试！"
            // The listener is replaced on each call. Only with resetOnRetry does a retry go back
            // to the loading screen before onRetry runs.
            findCachedChildView<Button>(this, R.id.bt_retry)?.setOnClickListener {
                if (resetOnRetry) showLoading()
                onRetry?.invoke()
            }
        }
    }

    fun showNetworkError(onRetry: (() -> Unit)?) {
        loadFinish = true
        viewState = VIEW_STATE_ERROR
        getView(VIEW_STATE_ERROR)?.run {
            findCachedChildView<TextView>(this, R.id.tv_error_msg)?.text = "网络出错啦，请重试！"
            // Unlike in showLoadError, a retry here always shows loading first.
            findCachedChildView<Button>(this, R.id.bt_retry)?.setOnClickListener {
                showLoading()
                onRetry?.invoke()
            }
        }
    }

}
