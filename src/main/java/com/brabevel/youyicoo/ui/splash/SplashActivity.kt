package com.brabevel.youyicoo.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.showPrivacy
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.data.entity.LoginResultEvent
import com.brabevel.youyicoo.module.permission.EPermission
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.widget.PrivacyDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : BaseActivity() {

    private lateinit var splashPresenter: SplashPresenter

    private val permissionGroup = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun getLayoutId(): Int = R.layout.activity_splash

    private fun init() {
        setTheme(R.style.SplashTheme)

        // initData runs whatever the permission outcome, since both result arguments are ignored.
        EPermission.create(this)
            .permission(*permissionGroup)
            .request { _, _ ->
                initData()
            }

        // Registration happens only in init, so before the privacy dialog is answered no login
        // event is received.
        EventBusHelper.registerIfAbsent(this)
    }

    private fun initData() {
        val container = com.github.seldedor.data.R.id.container
        // Reuses a fragment restored after recreation instead of adding a second one.
        val splashFragment = findFragmentById(container) as? SplashFragment
            ?: SplashFragment().also {
                replaceFragmentInActivity(it, container)
            }

        splashPresenter = SplashPresenter(splashFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is cleared as soon as the dialog is shown, before any selection. A refusal
        // raises it again and closes the splash, so the app goes no further than the dialog.
        if (showPrivacy) {
            PrivacyDialog().apply {
                onSelect = { agreed -> if (agreed) init() else { showPrivacy = true; finish() } }
            }.show(supportFragmentManager)
            showPrivacy = false
        } else {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter only exists once the permission request has completed.
        if (::splashPresenter.isInitialized) {
            splashPresenter.onDetach()
        }
        // Drops the static permission callback when this activity goes away.
        EPermission.sPermissionResult = null
        EventBusHelper.unregisterIfRegistered(this)
    }

    /**
     * Sticky, so a login result posted before registration is still delivered; it is removed so it is
     * handled once, and the app moves to the main page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveLoginResult(loginSuccessEvent: LoginResultEvent) {
        EventBusHelper.removeStickyEvent(loginSuccessEvent)
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        // Lets the splash layout draw behind a transparent status bar.
        statusBar.fitsSystemWindows(false)
            .transparentBar()
    }
}
