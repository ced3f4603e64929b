/*
 * Hosts the feedback screen. It sets the app bar title and reuses the feedback fragment already in
 * the container, or creates one. It then binds a presenter to that fragment and detaches the
 * presenter when the activity is destroyed.
 */
package com.brabevel.youyicoo.ui.mine.settings.feedback

import android.os.Bundle
import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_bar_container.*

class FeedBackActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_bar_container
    private lateinit var presenter: IFeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appBarLayout.setTitle(R.string.feed_back)

        val containerViewId = com.github.seldedor.data.R.id.container
        // Reuse the fragment already in the container, otherwise create and attach a new one
        val currentFragment = findFragmentById(containerViewId) as? FeedbackFragment
                ?: FeedbackFragment::class.java.newInstance().also {
                    replaceFragmentInActivity(it, containerViewId)
                }

        // The presenter's constructor assigns itself to the fragment, which is how the fragment's
        // submit button reaches it.
        presenter = FeedBackPresenter(currentFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards teardown so the presenter runs its dispose step.
        presenter.onDetach()
    }
}
