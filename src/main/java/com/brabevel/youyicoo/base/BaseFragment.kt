/*
 * Base for the app's fragments: it inflates getLayoutId as the root view, records in isInitView
 * whether that view exists, and forwards the StatusStrategy calls to an optional statusView, doing
 * nothing while none is set.
 */
package com.brabevel.youyicoo.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.brabevel.youyicoo.base.status.StatusStrategy

abstract class BaseFragment : Fragment(), StatusStrategy {
    protected var statusView: StatusStrategy? = null

    @JvmName("setStatusViewCall")
    protected fun setStatusView(statusView: StatusStrategy?) {
        this.statusView = statusView
    }
    /**
     * True from onViewCreated until onDestroyView, so code can check it before touching views.
     */
    protected var isInitView = false

    @JvmName("isInitViewCall")
    protected fun isInitView() = isInitView
    /**
     * Unlike BaseActivity there is no -1 check, so this must be a real layout id.
     */
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInitView = false
        statusView?.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInitView = true
    }


    override fun showLoading() {
        statusView?.showLoading()
    }


    override fun showError(text: String, callback: (() -> Unit)?) {
        statusView?.showError(text, callback)
    }

    override fun showNetError(callback: () -> Unit) {
        statusView?.showNetError(callback)
    }

    override fun hideLoading() {
        statusView?.hideLoading()
    }

    override fun destroy() {
        statusView?.destroy()
    }

    override fun showToast(msg: String) {
        // With no attached activity the toast is skipped silently.
        activity?.let {
            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The fragment's root view; throws while there is none (before onCreateView, after onDestroyView).
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Same as isAdded: true while the fragment is attached to an activity.
     */
    val isActive: Boolean
        get() = isAdded
}
