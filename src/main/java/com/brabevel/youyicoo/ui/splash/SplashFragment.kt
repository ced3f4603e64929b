/*
 * Splash fragment that starts its presenter once its view exists, then routes the user when
 * onGetConfigResult is called. The lateinit presenter must be assigned before onViewCreated, or
 * start() throws. The guide and first-login flags are cleared when their branch runs, so each
 * branch is taken at most once.
 */
package com.brabevel.youyicoo.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.firstNeedLogin
import com.brabevel.youyicoo.app.common.showGuide
import com.brabevel.youyicoo.app.common.userNeedLogin
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.ui.guide.GuideActivity
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.user.login.LoginActivity

class SplashFragment : BaseFragment(), ISplashView {

    override lateinit var presenter: ISplashPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_splash
    }

    /**
     * Order decides precedence: if showGuide and userNeedLogin are both true, the guide opens and
     * login is skipped for now.
     */
    override fun onGetConfigResult() {
        when {
            // 是否是第一次进入app，做一个新手引导
            showGuide -> {
                startActivity(Intent(context, GuideActivity::class.java))
                showGuide = false
                activity?.finish()
            }
            // 第一次进入 哪里需要登录就去到哪里
            userNeedLogin && firstNeedLogin -> {
                startActivity(Intent(context, LoginActivity::class.java))
                // Unlike the other branches, this one does not finish the activity. The splash
                // stays underneath until SplashActivity receives a LoginResultEvent.
                firstNeedLogin = false
            }
            else -> {
                startActivity(Intent(context, MainActivity::class.java))
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
