/*
 * Loads a doctor's videos one page at a time and reports them to the view. start shows loading and
 * requests page 1. Each request checks the network, fetches on the IO dispatcher inside the view
 * scope, then switches to the UI to deliver the data or an error with a retry of the same page.
 */
package com.brabevel.youyicoo.ui.doctors.video

import com.github.seldedor.coroutine.ICoroutineScope
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getDoctorsDataSource
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoctorVideoPresenter(private val videoView: IDoctorVideoView, private val doctorId: String) : DoctorVideoContract, ICoroutineScope {


    init {
        // Constructing the presenter binds it to the view, so no separate registration call is
        // needed.
        videoView.presenter = this
    }

    override fun dispose() {
        super<ICoroutineScope>.dispose()
    }

    override fun getDoctorVideoList(curPage: Int) {
        if (!isNetworkAvailable(AppGlobals.getApp())) {
            // offer a retry of the same page once the network is back
            if (videoView.isActive) {
                videoView.showNetError { getDoctorVideoList(curPage) }
            }
            return
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                val dataSource = getDoctorsDataSource()
                val result = dataSource.getDoctorVideoList(doctorId, curPage)
                if (result is Result.Success) {
                    val data = result.data
                    videoView.withUI {
                        // On success both parts of the returned pair are handed to the view, and
                        // only this branch hides the loading indicator.
                        onGetDataResult(data.first, data.second)
                        hideLoading()
                    }
                }
                if (result is Result.Error) {
                    val exception = result.exception
                    videoView.withUI { showError(exception) { getDoctorVideoList(curPage) } }
                }
                result
            }
        }
    }


    override fun onDetach() {
        // Disposes the scope that fetches are launched in, unlike dispose() above.
        getViewScope().dispose()
    }


    override fun start() {
        if (videoView.isActive) {
            videoView.showLoading()
        }
        getDoctorVideoList()
    }


}
