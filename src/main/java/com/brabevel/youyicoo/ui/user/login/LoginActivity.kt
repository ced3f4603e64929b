/*
 * Hosts the login fragment in a container layout, ties it to a new LoginPresenter, and reports the
 * login outcome to whoever opened the screen. actionStart stores a listener in the companion
 * before launching, and notifyLoginResult delivers the result to that listener or, when none is
 * stored, posts it as a sticky LoginResultEvent. A stored listener also makes onCreate log the
 * current user out. Pressing back reports failure, and onDestroy detaches the presenter.
 */
package com.brabevel.youyicoo.ui.user.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.seldedor.data.R
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.data.entity.LoginResultEvent
import com.brabevel.youyicoo.interfaces.StateChangeListener
import com.brabevel.youyicoo.interfaces.UserContext
import com.brabevel.youyicoo.util.EventBusHelper

class LoginActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return com.brabevel.youyicoo.R.layout.activity_container
    }

    private lateinit var loginPresenter: ILoginPresenter

    companion object {
        /**
         * Shared by every instance and never cleared here, so a listener from an earlier launch
         * still receives later results.
         */
        internal var notifyListener: StateChangeListener? = null

        @Synchronized
        internal fun actionStart(
            context: Context,
            listener: StateChangeListener
        ) {
            val intent = Intent(context, LoginActivity::class.java)
            // An Application context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context is Application) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Set before startActivity so that onCreate already sees it.
            notifyListener = listener

            context.startActivity(intent)
        }

        fun notifyLoginResult(result: Boolean){
            if (notifyListener != null) notifyListener!!.notify(result)
            else EventBusHelper.postSticky(LoginResultEvent(result))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        notifyLoginResult(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val containerId = R.id.container
        // Reuses a fragment that is already in the container, such as one restored after
        // recreation, instead of adding a second one.
        val loginFragment = findFragmentById(containerId) as? LoginFragment ?: LoginFragment().also {
            replaceFragmentInActivity(it, containerId)
        }
        loginPresenter = LoginPresenter(loginFragment)

        // Runs only when the screen was opened through actionStart with a listener.
        if (notifyListener != null) UserContext.logout(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        loginPresenter.onDetach()
    }
}
