/*
 * Routes taps on the settings screen to detail pages, feedback, app info or logout. onCreate
 * registers this activity as the one click listener for six views. It also sets logout visibility
 * and the update badge from the shared flags isUserNeedLogin and showUpdateVersionSettingInfoTips.
 * onClick finds which view was tapped by comparing it with fresh findViewById lookups. onDestroy
 * clears the shared ApplicationConfigHolder.config.
 */
package com.brabevel.youyicoo.ui.mine.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.github.seldedor.view.StatusBar
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.isUserNeedLogin
import com.brabevel.youyicoo.app.common.showUpdateVersionSettingInfoTips
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ext.showToast
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.mine.settings.detail.ApplicationConfigHolder
import com.brabevel.youyicoo.ui.mine.settings.detail.DetailLauncher
import com.brabevel.youyicoo.ui.mine.settings.feedback.FeedBackActivity
import com.brabevel.youyicoo.ui.user.widget.SettingsItemLayout

class SettingsActivity : BaseActivity(), View.OnClickListener {
    override fun onClick(v: View) {
        // Each branch looks its view up again and compares it with the tapped view; the first
        // match wins, and a view matching no branch does nothing.
        when (v) {
            findViewById<SettingsItemLayout>(R.id.concatUs) -> {
                DetailLauncher.launch(this, SettingsTitles.contactUsTitle)
            }
            findViewById<SettingsItemLayout>(R.id.privacy) -> {
                DetailLauncher.launch(this, SettingsTitles.privacyTitle)
            }
            findViewById<SettingsItemLayout>(R.id.termsUse) -> {
                DetailLauncher.launch(this, SettingsTitles.termsTitle)
            }
            findViewById<SettingsItemLayout>(R.id.feedBack) -> {
                startActivity(Intent(this@SettingsActivity, FeedBackActivity::class.java))
            }
            findViewById<SettingsItemLayout>(R.id.appUpdate) -> {
                startActivity(Intent(this@SettingsActivity, AppInfoActivity::class.java))
                // Clearing the shared flag keeps the badge off the next time onCreate sets it, and
                // setting hasNewTips hides it on this screen right away.
                showUpdateVersionSettingInfoTips = false
                findViewById<SettingsItemLayout>(R.id.appUpdate)!!.hasNewTips = false
            }
            findViewById<Button>(R.id.btnLoginOut) -> {
                UserContext.logout(this)
                findViewById<Button>(R.id.btnLoginOut)!!.setGone(true)
                showToast(getString(R.string.logout_success))
                // finish only schedules closing, so this activity can still start MainActivity on
                // the next line.
                finish()
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<SettingsItemLayout>(R.id.concatUs)!!.setOnClickListener(this)
        findViewById<SettingsItemLayout>(R.id.privacy)!!.setOnClickListener(this)
        findViewById<SettingsItemLayout>(R.id.termsUse)!!.setOnClickListener(this)
        findViewById<SettingsItemLayout>(R.id.feedBack)!!.setOnClickListener(this)
        findViewById<SettingsItemLayout>(R.id.appUpdate)!!.setOnClickListener(this)
        findViewById<Button>(R.id.btnLoginOut)!!.setOnClickListener(this)
        // The logout button is hidden while isUserNeedLogin is true.
        findViewById<Button>(R.id.btnLoginOut)!!.setGone(isUserNeedLogin)
        findViewById<SettingsItemLayout>(R.id.appUpdate)!!.hasNewTips = showUpdateVersionSettingInfoTips
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared config here keeps it from lasting longer than this screen.
        ApplicationConfigHolder.config = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seetings
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        statusBar.barColor(R.color.color_app_bar_shadow_bg)
    }
}
