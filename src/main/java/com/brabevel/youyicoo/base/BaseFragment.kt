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
    /**
     * True only between onViewCreated and onDestroyView, while the view exists.
     */
    protected var isInitView = false
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the view to container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInitView = false
        // Called on every view teardown; statusView itself is kept.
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

    override fun showToast(msg: String) {
        // activity is null once detached, and the toast is then skipped.
        activity?.let {
            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Mirrors isAdded.
     */
    val isActive: Boolean
        get() = isAdded
}
