/*
 * Connects a doctors screen to its data sources: start loads video classifies, and getDoctorsList
 * loads one page of doctors for a department. Each request runs inside launchWork, and its result
 * or error message goes back to the view through withUI. On success the loading indicator is
 * hidden.
 */
package com.brabevel.youyicoo.ui.doctors

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.launchWork
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.doctorsDataSource
import com.brabevel.youyicoo.data.entity.error
import com.brabevel.youyicoo.data.entity.success
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.videoDataSource
import com.brabevel.youyicoo.util.logTagged

class DoctorsPresenter (private val doctorsView: DoctorsView) : DoctorsPresenterContract, DisposableView {

    override fun getDoctorsList(department: IClassifies?, curPage: Int) {
        launchWork {
            doctorsDataSource.getDoctors(department, curPage).success {
                doctorsView.withUI {
                    // The result is a pair, and its first and second values go to onGetDataResult
                    // in that order.
                    onGetDataResult(it.first, it.second)
                    hideLoading()
                }
            }.error { exception: String, errorType: Int ->
                doctorsView.withUI {
                    showError(exception)
                }
            }
        }

    }



    init {
        // Registering in init gives the view its presenter as soon as construction finishes.
        doctorsView.presenter = this
    }

    override fun onDetach() {
        dispose()
    }

    override fun start() {
        // Loading is shown only for an active view, but hideLoading is still called on success
        // either way.
        if (doctorsView.isActive) {
            doctorsView.showLoading()
        }
        launchWork {
            videoDataSource.getVideoClassifies().success {
                doctorsView.withUI {
                    onGetVideoClassifiesResult(it)
                    hideLoading()
                }
            }.error { exception: String, errorType: Int ->
                doctorsView.withUI {
                    showError(exception)
                    // Only this error path logs, and it adds errorType to the message.
                    logTagged("DoctorsPresenter", "start -> $exception, type: $errorType")
                }
            }
        }
    }
}
