/*
 * Shows the login screen with WeChat sign-in through the UMeng share SDK, and the fragment itself
 * acts as the auth callback. Tapping the WeChat image shows a loading dialog and starts OAuth.
 * onComplete, onError and onCancel each hide that dialog, and only onComplete passes the token and
 * openid to the presenter. The presenter then calls onSkipAuthPage or onSkipMainPage. The
 * main-page path and the skip button report through LoginActivity and close the activity.
 */
package com.brabevel.youyicoo.ui.user.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.DialogStatusStrategy
import com.brabevel.youyicoo.ui.user.user.AuthUserActivity
import com.brabevel.youyicoo.util.logTagged
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment: BaseFragment(), ILoginView, UMAuthListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override lateinit var presenter: ILoginPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showLoading and hideLoading show the loading state as a dialog in this fragment manager.
        statusView = DialogStatusStrategy(fragmentManager)

        // 登录按钮
        weiXinAuthImage.setOnClickListener {
            showLoading()

            UMShareAPI.get(context).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, this)
        }

        // 跳过按钮
        tvSkip.setOnClickListener {
            LoginActivity.notifyLoginResult(false)
            activity?.finish()
        }
    }

    override fun onStart(platform: SHARE_MEDIA) {
        logTagged("LoginFragment", "onStart -> platform: $platform")
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
        logTagged("LoginFragment", "onComplete -> platform: $platform, action: $action, data: $data")

        hideLoading()

        // A missing key gives null, and that null goes to the presenter unchanged.
        presenter.getWeChatUserInfo(data["access_token"], data["openid"])
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, error: Throwable) {
        hideLoading()

        // Error text containing "2008" picks the un_install_wei_xin_client_error string, and any
        // other error gets a generic retry message.
        val message = (if (error.toString().contains("2008")) getString(R.string.un_install_wei_xin_client_error) else "微信登录失败，请重试!")
        showToast(message)
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        hideLoading()

        logTagged("LoginFragment", "onCancel -> platform: $platform, action: $action")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the UMShareAPI instance for this context when the fragment goes away.
        UMShareAPI.get(context).release()
    }

    override fun onSkipAuthPage() {
        // This path never calls notifyLoginResult, so a stored listener hears nothing when the
        // user goes to the auth page.
        startActivity(Intent(context, AuthUserActivity::class.java))
        activity?.finish()
    }

    override fun onSkipMainPage() {
        LoginActivity.notifyLoginResult(true)
        activity?.finish()
    }
}
