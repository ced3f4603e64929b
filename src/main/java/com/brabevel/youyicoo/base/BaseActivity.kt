/*
 * Base for the app's activities: it sets the layout, optionally styles the status bar, tracks
 * itself in ActivityManager, reports pause and resume to MobclickAgent, and forwards the
 * StatusStrategy calls to an optional statusView, which do nothing while none is set.
 */
package com.brabevel.youyicoo.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.github.seldedor.view.StatusBar
import com.umeng.analytics.MobclickAgent
import com.brabevel.youyicoo.app.common.ActivityManager
import com.brabevel.youyicoo.base.status.StatusStrategy

abstract class BaseActivity : AppCompatActivity(), StatusStrategy {
    var statusView: StatusStrategy? = null

    @JvmName("setStatusViewCall")
    fun setStatusView(statusView: StatusStrategy?) {
        this.statusView = statusView
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        //不恢复已保存的Fragment状态
        savedInstanceState?.remove("android:support:fragments")
        // Runs after the removal above, because this call is where the support FragmentManager
        // restores saved fragments.
        super.onCreate(savedInstanceState)
        // A layout id of -1 means no content view is set here; by default it also turns off status
        // bar styling.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId())
        }
        if (isImmersionBarEnabled()) {
            val statusBar = StatusBar.with(this)
            // The subclass hook runs before init so its settings on statusBar take effect.
            setStatusNavigationBar(statusBar)
            statusBar.init()
        }
        ActivityManager.add(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        statusView?.destroy()
        // Removed here, so ActivityManager.clear only reaches activities not yet destroyed.
        ActivityManager.remove(this)
    }

    open fun setStatusNavigationBar(statusBar: StatusBar) {}

    open fun isImmersionBarEnabled(): Boolean {
        return getLayoutId() != -1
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onPause() {
        MobclickAgent.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        MobclickAgent.onResume(this)
        super.onResume()
    }
}
