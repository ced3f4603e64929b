/*
 * Shows the installed app version and, when the shared appUpdate value is set, offers to download
 * that update. onCreate fills the version label and switches two views on whether appUpdate is
 * null. The click listener reads appUpdate again at click time, so it uses whatever value is
 * current then.
 */
package com.brabevel.youyicoo.ui.mine.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.github.seldedor.view.StatusBar
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.appUpdate
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ext.withShadowAppBarLayout
import com.brabevel.youyicoo.module.updateplugin.AppUpdateChecker
import com.brabevel.youyicoo.widget.UekShadowAppBarLayout

import org.lzh.framework.updatepluginlib.UpdateBuilder
import org.lzh.framework.updatepluginlib.flow.Launcher

class AppInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = findViewById<TextView>(R.id.appVersion)!!
        view.text = getString(R.string.app_version, AppUpdateChecker.getApkVersion(this))
        val newTips = findViewById<TextView>(R.id.newVersion)!!
        // newVersion and updateVersion are toggled with opposite conditions, so which one shows
        // depends only on whether appUpdate is null.
        newTips.setGone(appUpdate != null)
        findViewById<TextView>(R.id.updateVersion)!!.setGone(appUpdate ==null)
        findViewById<TextView>(R.id.updateVersion)!!.setOnClickListener(UpdateClickListener)
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        val uekShadowAppBarLayout = findViewById<UekShadowAppBarLayout>(R.id.appBar)!!
        statusBar.withShadowAppBarLayout(uekShadowAppBarLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_info
    }

    /**
     * As a singleton object, the listener holds no reference to this activity, and it passes the
     * current appUpdate to Launcher with a fresh UpdateBuilder on every click.
     */
    private object UpdateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Launcher.getInstance().launchDownload(appUpdate, UpdateBuilder.create())
        }
    }
}
