/*
 * Hosts the settings detail page. It reads the required label from the Intent and uses it as the
 * app bar title. It then sets up the status view and presenter and shows the delivered content in
 * a rich web view.
 */
package com.brabevel.youyicoo.ui.mine.settings.detail

import android.os.Bundle
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.base.status.MultiStatusStrategy
import com.brabevel.youyicoo.widget.UekRichWebView
import com.brabevel.youyicoo.widget.UekShadowAppBarLayout

/**
 * 设置详情容器页面
 * 1. 通过 UekRichWebView 展示内容, 页面加载完成后隐藏 loading
 * 2. label 通过 Intent 传入, 内容由 Presenter 根据 label 提供
 */
class SettingsItemDetailActivity : BaseActivity(), ISettingsDetailView {
    override fun getLayoutId(): Int = R.layout.activity_settings_item_detail

    override lateinit var presenter: ISettingsDetailPresenter

    /**
     * The presenter checks this before each UI call, so a finishing activity ignores late results.
     */
    override val isActive: Boolean
        get() = !isFinishing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-null assertion: starting this activity without the extra crashes here;
        // DetailLauncher always supplies it.
        val label = intent.getStringExtra(EXTRA_ITEM_LABEL)!!
        findViewById<UekShadowAppBarLayout>(R.id.appBarLayout)!!.setTitle(label)
        // Set before presenter.start, which can call showLoading or showError immediately.
        statusView = MultiStatusStrategy(findViewById(R.id.stateView))
        presenter = SettingDetailPresenter(this, label)
        presenter.start()
    }

    override fun onGetContent(content: String) {
        findViewById<UekRichWebView>(R.id.webView)!!.apply {
            setContent(content)
            // Loading stays visible until the web view reports that the page has finished, not
            // merely until the content is set.
            onPageFinish = { hideLoading() }
        }
    }
}
