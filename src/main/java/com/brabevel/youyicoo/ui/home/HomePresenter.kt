/*
 * Drives the home page: start shows loading, fetches home page data from a repository it creates
 * itself and hands the blocks or the error to the view. Each view call first checks isActive,
 * since the view may be gone by then.
 */
package com.brabevel.youyicoo.ui.home

import android.util.Log
import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchWork
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.source.HomePageDataSource
import com.brabevel.youyicoo.data.source.HomeRepository

class HomePresenter(
    private val homeView: HomeView
) : HomePresenterContract, DisposableView {
    private val dataSource: HomePageDataSource = HomeRepository()

    init {
        // Registers itself with the view when constructed, so the view holds its presenter before
        // start is ever called.
        homeView.presenter = this
    }


    override fun onDetach() {
        dispose()
    }

    override fun start() {
        if (homeView.isActive) {
            homeView.showLoading()
        }
        // Loads off the main thread; UI updates are posted back through withUI
        launchWork {
            val result = dataSource.getHomePagesData()
            if (result is Result.Error) {
                val exception = result.exception
                Log.d(
                    HomePresenter::class.java.simpleName,
                    "start -> getHomePagesData is Error : ${exception} "
                )
                homeView.withUI {
                    if (homeView.isActive) {
                        // The retry callback re-runs start, which shows loading again and repeats
                        // the whole fetch.
                        homeView.showError(exception) {
                            start()
                        }
                    }
                }
            }
            if (result is Result.Success) {
                val data = result.data
                homeView.withUI {
                    if (homeView.isActive) {
                        homeView.onGetHomePageData(data)
                        // Loading is hidden only on success; the error path shows the error
                        // instead.
                        homeView.hideLoading()
                    }
                }
            }
            // The result is the launched block's value.
            result
        }

    }
}
