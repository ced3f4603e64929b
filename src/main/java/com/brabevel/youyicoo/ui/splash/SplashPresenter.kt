/*
 * Decides when the splash screen hands over to the next page. start() fetches the system and
 * application configs in parallel on IO threads while a 2-second timer runs alongside on the main
 * dispatcher. Whichever finishes first calls onGetConfigResult on the view, and the shared
 * isSkipToMain flag limits this to one call. A config success also stores the web URL as the
 * channel, calls initUMBySystemConfig and checks for updates.
 */
package com.brabevel.youyicoo.ui.splash

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.commonDataSource
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.util.initUM
import com.brabevel.youyicoo.util.initUMBySystemConfig
import com.brabevel.youyicoo.util.log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.lzh.framework.updatepluginlib.UpdateBuilder

class SplashPresenter(private val splashView: ISplashView) : ISplashPresenter, DisposableView {


    /**
     * Set by whichever path navigates first. Both paths run on the main dispatcher with no
     * suspension between the check and the set, so only one of them can pass the check.
     */
    private var isSkipToMain = false

    init {
        // Hands the view a reference back to this presenter as soon as the presenter is built.
        splashView.presenter = this
    }

    override fun start() {
        viewScope.launch {
            withContext(Dispatchers.Main) {
                launch { timeOut() }
                // The calls block their thread (Call.execute), so they run off the main thread.
                val systemConfigDeferred = async(Dispatchers.IO) { commonDataSource.getSystemConfig(false) }
                val applicationConfigDeferred = async(Dispatchers.IO) { commonDataSource.getApplicationConfig(false) }
                // A system-config error is returned without waiting on the application config.
                // That request still runs as a child, so withContext does not return until it
                // ends. Example: system Success with application Error gives the application
                // Error, and two Successes give the pair.
                val result = when (val systemResult = systemConfigDeferred.await()) {
                    is Result.Error -> systemResult
                    is Result.Success -> when (val applicationResult = applicationConfigDeferred.await()) {
                        is Result.Success -> Result.Success(systemResult.data to applicationResult.data)
                        is Result.Error -> applicationResult
                    }
                }
                if (result is Result.Success) {
                    val data = result.data
                    val webUrl = data.first.webUrl
                    AppGlobals.channel = webUrl
                    initUMBySystemConfig(data.first)
                    UpdateBuilder.create().check()
                    // If the timer already navigated, only disposing is left to do here.
                    if (!isSkipToMain) {
                        isSkipToMain = true
                        log("success skip page........")
                        splashView.withUI {
                            // Navigates and disposes only while the scope is still active.
                            if (isActive) {
                                onGetConfigResult()
                                this@SplashPresenter.dispose()
                                log("success skip page dispose........")
                            }
                        }
                    } else {
                        dispose()
                        log(" success dispose........")
                    }
                }
                if (result is Result.Error) {
                    val error = result.exception
                    // On failure, initUM runs instead of the config-based setup.
                    initUM()
                    if (!isSkipToMain) {
                        isSkipToMain = true
                        log("error skip page........$error")
                        splashView.withUI {
                            if (isActive) {
                                onGetConfigResult()
                                this@SplashPresenter.dispose()
                                log("error skip page dispose........")
                            }
                        }
                    } else {
                        dispose()
                        log(" error dispose........ $error")
                    }
                }
            }
        }
    }

    // Leaves the splash page after 2 seconds unless the config results already did
    private suspend fun timeOut() {
        // Runs in its own child coroutine, so the config requests start without waiting for it.
        coroutineScope {
            async {
                initUM()
                delay(2000)
                // After 2000 ms, navigates only if the config path has not. It does not dispose;
                // the config path's else branch does that later.
                if (!isSkipToMain) {
                    log(" skip page........")
                    isSkipToMain = true
                    splashView.withUI {
                        if (isActive) onGetConfigResult()
                    }
                }
            }
        }.await()
    }

    /**
     * Nothing is released here; cleanup happens through dispose() in start's result handling.
     */
    override fun onDetach() {
    }


}
