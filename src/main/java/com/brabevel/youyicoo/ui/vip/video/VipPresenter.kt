/*
 * Drives a VIP video screen: it fetches video classifies, doctor lists by department and pages of
 * VIP videos, and passes each outcome to the VipView it is built with. Each public request
 * launches in viewScope, does its data-source call on Dispatchers.IO, then sends results or errors
 * back to the view through withUI. start() is the entry point: it shows loading and loads the
 * classifies, and if that fails, its error's retry action calls start() again. The presenter
 * registers itself with the view when constructed, and onDetach ends its lifecycle by disposing.
 */
package com.brabevel.youyicoo.ui.vip.video

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.doctorsDataSource
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.data.videoDataSource
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VipPresenter(internal val vipView: VipView) : VipPresenterContract,
    DisposableView {

    init {
        // Assigning here means the view can call its presenter as soon as this object exists, with
        // no separate binding step.
        vipView.presenter = this
    }

    /**
     * Uses DisposableView's own dispose implementation, which onDetach relies on to end the
     * presenter's lifecycle.
     */
    override fun dispose() = super<DisposableView>.dispose()

    private suspend fun getDoctorClassifies() = coroutineScope {
        val result = async {
            doctorsDataSource.getDoctorsClassifies()
        }.await()
        if (result is Result.Success) {
            val doctorsClassifiesJson = result.data
            // withUI posts the block to the presenter's view scope and runs it only while the view is active
            vipView.withUI { onGetDoctorsResult(doctorsClassifiesJson) }
        }
        if (result is Result.Error) {
            val exception = result.exception
            val type = result.type
            vipView.withUI {
                showError(exception) {
                    start()
                }
                logTagged("DoctorsPresenter", "start -> $exception, type: $type")
            }
        }
    }

    /**
     * The connectivity check runs before anything is launched, so when offline no request is made
     * and only a toast appears, and only if the view is still active.
     */
    override fun getDoctorListByDepartment(departmentClassifies: IClassifies) {
        if (!isNetworkAvailable(AppGlobals.app)) {
            val str = getString(R.string.network_exception)
            if (vipView.isActive) {
                vipView.showToast(str)
            }
            return
        }
        viewScope.launch {
            // Both the request and the Result branching run on the IO dispatcher, and every view
            // call is routed through withUI.
            withContext(Dispatchers.IO) {
                val result = doctorsDataSource.getDoctorsClassifies(departmentClassifies)
                if (result is Result.Success) {
                    val doctorsBrabeVelJson = result.data
                    vipView.withUI { onGetDoctorsResult(doctorsBrabeVelJson) }
                }
                if (result is Result.Error) {
                    val exception = result.exception
                    val type = result.type
                    // A failure here only shows a toast and offers no retry, unlike the classify
                    // load.
                    vipView.withUI {
                        showToast(exception)
                        logTagged("DoctorsPresenter", "start -> $exception, type: $type")
                    }
                }
            }
        }
    }

    override fun getVipVideoList(
        department: IClassifies,
        diseases: IClassifies?,
        doctors: IClassifies?,
        curPage: Int
    ) {
        viewScope.launch {
            withContext(Dispatchers.IO) {
                // Besides the caller's filters, each request adds a fixed ValueClassifies("VIP",
                // 1) criterion and passes curPage on unchanged.
                val result = videoDataSource.getVideo(
                    department,
                    diseases,
                    doctors,
                    ValueClassifies("VIP", 1),
                    curPage
                )
                if (result is Result.Success) {
                    val pair = result.data
                    // The success data is a pair whose two parts become the two arguments of
                    // onGetDataResult.
                    vipView.withUI { onGetDataResult(pair.first, pair.second) }
                }
                if (result is Result.Error) {
                    val exception = result.exception
                    val type = result.type
                    // This error display gets no retry callback, so the user cannot re-request
                    // this page from it.
                    vipView.withUI { showError(exception) }
                }
            }
        }
    }

    private suspend fun getVideoClassifies() = coroutineScope {
        // async followed at once by await runs the call in a child coroutine and waits for it, so
        // there is no parallel work.
        val result = async {
            videoDataSource.getVideoClassifies()
        }.await()
        if (result is Result.Success) {
            val videoClassifies = result.data
            // Null entries are dropped, so the view only receives non-null classifies.
            vipView.withUI { onGetVideoClassifiesResult(videoClassifies.filterNotNull()) }
        }
        if (result is Result.Error) {
            val exception = result.exception
            val type = result.type
            vipView.withUI {
                showError(exception) {
                    // Retrying through start() shows loading again before the classify request is
                    // repeated.
                    start()
                }
                logTagged("DoctorsPresenter", "start -> $exception, type: $type")
            }
        }
    }

    override fun onDetach() {
        dispose()
    }

    override fun start() {
        // Loading is shown only for an active view, but the request is launched either way.
        if (vipView.isActive) {
            vipView.showLoading()
        }
        viewScope.launch {
            withContext(Dispatchers.IO) {
                getVideoClassifies()
            }
        }
    }

}
