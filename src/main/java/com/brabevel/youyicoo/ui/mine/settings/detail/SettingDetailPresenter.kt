/*
 * Loads the text for one settings detail page and pushes it to the view. start uses the cached
 * config when there is one. Otherwise it shows loading and fetches the config on the IO
 * dispatcher. A successful fetch is stored in ApplicationConfigHolder, and the result goes back
 * through the view's presenter scope as either content or an error whose retry runs start again.
 * Every call into the view first checks isActive, and onDetach disposes the scope.
 */
package com.brabevel.youyicoo.ui.mine.settings.detail

import com.github.seldedor.coroutine.ICoroutineScope
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.data.getCommonDataSource
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.ApplicationConfig
import com.brabevel.youyicoo.ui.mine.settings.SettingsTitles
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置详情 Presenter
 * 1. 优先使用 ApplicationConfigHolder 中已缓存的配置, 若未缓存则通过 CommonDataSource 获取
 * 2. 用 label 匹配对应内容字段
 * 3. 获取失败时显示 Error 状态, 可重试
 */
class SettingDetailPresenter(
    private val detailView: ISettingsDetailView,
    private val label: String
) : ISettingsDetailPresenter, ICoroutineScope {

    override fun start() {
        // A cache hit skips the fetch entirely, so detail pages opened later reuse one successful
        // request.
        val cached = ApplicationConfigHolder.config
        if (cached != null) {
            if (detailView.isActive) detailView.onGetContent(parserContent(cached))
        } else {
            if (detailView.isActive) detailView.showLoading()
            // Launched in this presenter's viewScope, the same scope onDetach disposes.
            viewScope.launch {
                withContext(Dispatchers.IO) {
                    val result = getCommonDataSource().getApplicationConfig()
                    if (result is Result.Success) {
                        val config = result.data
                        // Cached before the UI check, so the config is stored even when the page
                        // has already finished.
                        ApplicationConfigHolder.config = config
                        // 只有 presenter 为 ICoroutineScope 时才能切回其 viewScope 更新界面
                        if (detailView.presenter !is ICoroutineScope) {
                            logTagged("BaseView", "withUI -> ${detailView.presenter} is ICoroutineScope")
                        } else {
                            (detailView.presenter as? ICoroutineScope)?.viewScope?.launch {
                                if (detailView.isActive) detailView.onGetContent(parserContent(config))
                            }
                        }
                    }
                    if (result is Result.Error) {
                        val exception = result.exception
                        if (detailView.presenter !is ICoroutineScope) {
                            logTagged("BaseView", "withUI -> ${detailView.presenter} is ICoroutineScope")
                        } else {
                            (detailView.presenter as? ICoroutineScope)?.viewScope?.launch {
                                // The retry calls start again; a failed fetch leaves the cache
                                // empty, so the loading and fetch path runs once more.
                                if (detailView.isActive) detailView.showError(exception) { start() }
                            }
                        }
                    }
                    result
                }
            }
        }
    }

    override fun onDetach() {
        viewScope.dispose()
    }

    /**
     * Maps the page label to one config field: the privacy title gives privateProtocol and the
     * contact-us title gives contactUs. Any other label gives an empty string instead of failing.
     */
    private fun parserContent(appConfig: ApplicationConfig): String = when (label) {
        SettingsTitles.privacyTitle -> appConfig.privateProtocol
        SettingsTitles.termsTitle -> appConfig.useProtocol
        SettingsTitles.contactUsTitle -> appConfig.contactUs
        else -> ""
    }
}
