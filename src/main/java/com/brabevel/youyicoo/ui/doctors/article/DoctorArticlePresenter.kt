/*
 * Fetches one page of a doctor's articles and moves the view through loading, data and error
 * states. Construction registers the presenter with the view, and start loads the default first
 * page. Each fetch checks connectivity, shows loading, then runs the data source call inside
 * withIO in the view scope. Results reach the view through withUI, and only while the view is
 * active. onDetach disposes that scope.
 */
package com.brabevel.youyicoo.ui.doctors.article

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.github.seldedor.coroutine.withIO
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.error
import com.brabevel.youyicoo.data.entity.success
import com.brabevel.youyicoo.data.getDoctorsDataSource
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.launch

class DoctorArticlePresenter(private val articleView:IDoctorArticleView,private val doctorId:String) : DisposableView, IDoctorArticlePresenter {

    init {
        // Lets the view call back into this presenter.
        articleView.presenter = this
    }


    override fun dispose() {
        super<DisposableView>.dispose()
    }

    override fun start() {
        getDoctorArticles()
    }

    override fun getDoctorArticles(curPage: Int) {
        if (!isNetworkAvailable(AppGlobals.getApplication())) {
            articleView.apply {
                if (this.isActive) {
                    // Retry goes through start, so it reloads page 1 rather than curPage.
                    this.showNetError { start() }
                }
            }
            return
        }
        articleView.apply {
            if (this.isActive) {
                this.showLoading()
            }
        }
        // Launched in the view scope, which onDetach disposes.
        getViewScope().launch {
            withIO {
                val result= getDoctorsDataSource().getDoctorArticles(doctorId,curPage)
                result.success {
                    articleView.apply {
                        this.withUI{
                            // Checked again after the fetch, since the view may have gone inactive
                            // in the meantime.
                            if (this.isActive) {
                                this.onGetDataResult(it.first,it.second)
                                this.hideLoading()
                            }

                        }
                    }
                    this
                }.error { exception, type ->
                    articleView.apply {
                        this.withUI{
                            if (this.isActive) {
                                this.showError(exception) {
                                    // Unlike the offline retry, this one repeats the same page.
                                    getDoctorArticles(curPage)
                                }
                            }
                        }
                    }

                    this
                }
            }

        }
    }

    override fun onDetach() {
        getViewScope().dispose()
    }
}
