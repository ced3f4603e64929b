/*
 * Hosts the user authorization screen. onCreate puts an AuthUserFragment into the container and
 * builds an AuthPresenter around it, and onDestroy detaches that presenter. The app bar's left
 * button reports a login result and closes the screen.
 */
package com.brabevel.youyicoo.ui.user.user

import android.os.Bundle
import android.view.View

import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.widget.UekAppBarLayout

class AuthUserActivity : BaseActivity() {
    private var authPresenter: AuthUserPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Leaving through the back arrow still reports a successful login result before the
        // activity finishes.
        findViewById<UekAppBarLayout>(R.id.appBar)!!.setLeftClickListener(View.OnClickListener {
            LoginActivity.notifyLoginResult(true)
            finish()
        })


        val container = com.github.seldedor.data.R.id.container
        // A fragment that is already in the container is reused, so a restored activity does not
        // stack a second copy.
        var fragment =
                findFragmentById(container) as? AuthUserFragment
        if (fragment == null) {
            fragment = AuthUserFragment::class.java.newInstance()
            replaceFragmentInActivity(fragment, container)
        }
        authPresenter = AuthPresenter(fragment!!)


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_user
    }

    override fun onDestroy() {
        super.onDestroy()
        authPresenter?.run {
            onDetach()
        }
    }
}
